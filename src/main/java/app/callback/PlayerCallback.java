package app.callback;

/**
 * A speakers list's speaker row (SyladexListAdapter binds it by this type). Declares no methods.
 */
public interface PlayerCallback {
}
