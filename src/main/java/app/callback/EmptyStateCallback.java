package app.callback;

/**
 * A speakers list's empty-state row (SyladexListAdapter binds it by this type). Declares no methods.
 */
public interface EmptyStateCallback {
}
