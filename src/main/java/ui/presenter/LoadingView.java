package ui.presenter;

/**
 * View contract for hiding progress, dismissing and showing an error.
 */
public interface LoadingView {
    void hideProgress();
    void onDismiss();
    void showError();
}
