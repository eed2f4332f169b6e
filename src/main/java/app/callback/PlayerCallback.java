package app.callback;

/**
 * A speaker list's player row. Declares no methods.
 */
public interface PlayerCallback {
}
