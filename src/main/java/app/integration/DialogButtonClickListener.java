/*
 * Handles the button clicks of the dialogs shown by RemoveIntegrationFragment. The position fixed
 * at construction tells which button was pressed. In showErrorDialog, position 0 is the single
 * button of the no-connection dialog, and 1 and 2 are the two listeners passed to the
 * confirm-removal dialog.
 */
package app.integration;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.layout.LightingUtils;

/**
 * Each instance is bound to one fragment and one button. It reads and replaces the fragment's
 * errorDialog and dialogShown fields directly.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final RemoveIntegrationFragment dialog;
    public final int position;

    public DialogButtonClickListener(RemoveIntegrationFragment removeIntegrationFragment, int position) {
        this.position = position;
        this.dialog = removeIntegrationFragment;
    }

    // Positions 0 and 1 only close the dialog; any other position also starts the request when online
    @Override
    public final void onClick(View view) {
        int i = this.position;
        RemoveIntegrationFragment removeIntegrationFragment = this.dialog;
        switch (i) {
            case 0:
                removeIntegrationFragment.errorDialog.dismiss();
                removeIntegrationFragment.dialogShown = false;
                return;
            case 1:
                removeIntegrationFragment.errorDialog.dismiss();
                removeIntegrationFragment.dialogShown = false;
                return;
            default:
                // The dialog is closed and the flag cleared before anything else. showErrorDialog
                // replaces errorDialog without closing the old one and sets the flag again.
                removeIntegrationFragment.errorDialog.dismiss();
                removeIntegrationFragment.dialogShown = false;
                if (!LightingUtils.isNetworkConnected(removeIntegrationFragment.getActivity())) {
                    // With no network, the confirm dialog is replaced by the no-connection dialog
                    // instead of starting the request.
                    removeIntegrationFragment.showErrorDialog(15001);
                } else {
                    AnalyticsLogger.getInstance(removeIntegrationFragment.getContext()).logScreenEvent(1137, null, "yd.v");
                    // The spinner is shown right after the request starts. Its 20-second time-out,
                    // or a status broadcast, takes it away again.
                    removeIntegrationFragment.getGatewayRepository().startRequest();
                    removeIntegrationFragment.showProgressDialog();
                }
                return;
        }
    }
}
