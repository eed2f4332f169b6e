/*
 * View contract for hiding content and for showing empty or retry states.
 */
package ui.presenter;

public interface ControlView {
    void hideContent();
    void showEmptyState();
    void showRetry();
}
