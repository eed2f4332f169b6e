package app.callback;

/**
 * A speakers list's group header row (SyladexListAdapter binds it by this type). Declares no methods.
 */
public interface HeaderCallback {
}
