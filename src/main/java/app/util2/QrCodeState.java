package app.util2;

/**
 * A draft the screens fill as they go; the mood editor keeps the mood being made in cache.
 */
public final class QrCodeState {
    public Object source;
    public Object cache;
    public Object holder;
    public boolean flag;

    public QrCodeState() {
    }
}
