/*
 * Handles the button clicks of the dialogs in RemoveGoogleHomeIntegrationFragment, in the same way
 * DialogButtonClickListener does for RemoveIntegrationFragment. Every button closes the error
 * dialog and clears the shown flag. Positions other than 0 and 1 then start the gateway request,
 * or show the no-connection dialog when offline.
 */
package app.integration;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.layout.LightingUtils;

/**
 * Bound to one fragment and one button. It changes the fragment's errorDialog and mIsDialogShown
 * fields directly.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final RemoveGoogleHomeIntegrationFragment fragment;
    public final int position;

    public DismissClickListener(RemoveGoogleHomeIntegrationFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    // Positions 0 and 1 only close the dialog; any other position also starts the request when online
    @Override
    public final void onClick(View view) {
        int i = this.position;
        RemoveGoogleHomeIntegrationFragment fragment = this.fragment;
        switch (i) {
            case 0:
                fragment.errorDialog.dismiss();
                fragment.mIsDialogShown = false;
                return;
            case 1:
                fragment.errorDialog.dismiss();
                fragment.mIsDialogShown = false;
                return;
            default:
                // Clearing the flag first keeps onResume from reopening a dialog the user has
                // already answered.
                fragment.errorDialog.dismiss();
                fragment.mIsDialogShown = false;
                // When offline, showErrorDialog(15001) opens the no-connection dialog again
                // instead of starting the request.
                if (!LightingUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.showErrorDialog(15001);
                } else {
                    AnalyticsLogger.getInstance(fragment.getContext()).logScreenEvent(1137, null, "yd.y");
                    fragment.getGatewayRepository().startRequest();
                    fragment.showProgressDialog();
                }
                return;
        }
    }
}
