package app.integration;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.layout.LightingUtils;

public final class DismissClickListener implements View.OnClickListener {
    public final RemoveGoogleHomeIntegrationFragment fragment;
    public final int position;

    /**
     * Position 0 and 1 only close the dialog, and every other position also tries the request, as
     * in DialogButtonClickListener.
     */
    public DismissClickListener(RemoveGoogleHomeIntegrationFragment removeIntegrationFragment2, int position) {
        this.position = position;
        this.fragment = removeIntegrationFragment2;
    }

    // Positions 0 and 1 only close the dialog; any other position also starts the request when online
    @Override
    public final void onClick(View view) {
        int i = this.position;
        RemoveGoogleHomeIntegrationFragment removeIntegrationFragment2 = this.fragment;
        switch (i) {
            case 0:
                removeIntegrationFragment2.errorDialog.dismiss();
                // The flag is cleared before any new dialog is opened, so a following
                // showErrorDialog can set it again.
                removeIntegrationFragment2.mIsDialogShown = false;
                return;
            case 1:
                removeIntegrationFragment2.errorDialog.dismiss();
                removeIntegrationFragment2.mIsDialogShown = false;
                return;
            default:
                removeIntegrationFragment2.errorDialog.dismiss();
                removeIntegrationFragment2.mIsDialogShown = false;
                // Offline, error type 15001 is shown and the reconnect request is not sent.
                if (!LightingUtils.isNetworkConnected(removeIntegrationFragment2.getActivity())) {
                    removeIntegrationFragment2.showErrorDialog(15001);
                } else {
                    // The request is logged with the tag "yd.y" before it starts.
                    AnalyticsLogger.getInstance(removeIntegrationFragment2.getContext()).logScreenEvent(1137, null, "yd.y");
                    removeIntegrationFragment2.getGatewayRepository().startRequest();
                    removeIntegrationFragment2.showProgressDialog();
                }
                return;
        }
    }
}
