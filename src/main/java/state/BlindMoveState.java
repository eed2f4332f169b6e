package state;

/**
 * A blind that is moving: the home row shows its pause icon (animated once when the move starts)
 * until the move is stopped.
 */
public final class BlindMoveState {
    public boolean animate;
    public boolean stopped;
}
