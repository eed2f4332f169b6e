package app.callback;

/**
 * A speaker list's empty-state row (its find-speaker and add-remote buttons). Declares no methods.
 */
public interface EmptyStateCallback {
}
