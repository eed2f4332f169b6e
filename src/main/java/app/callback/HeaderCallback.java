package app.callback;

/**
 * A speaker list's group header row. Declares no methods.
 */
public interface HeaderCallback {
}
