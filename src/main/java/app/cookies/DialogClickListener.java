/*
 * Handles a button press in one of the owning FirmwareVersionFragment's dialogs, with the action
 * code fixed at construction choosing which dialog is closed and which of the owner's state is
 * changed.
 */
package app.cookies;

import android.view.View;

import app.state2.ToggleState;
import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final FirmwareVersionFragment owner;

    public DialogClickListener(FirmwareVersionFragment owner, int action) {
        this.action = action;
        this.owner = owner;

    }

    @Override
    public final void onClick(View view) {
        // Code 0 closes the version dialog and 1 the update dialog; any other code also closes the
        // update dialog, then disconnects the gateway and records the answer.
        switch (action) {
            case 0:
                owner.versionDialog.dismiss();
                owner.versionDialogVisible = false;
                break;
            case 1:
                owner.updateDialog.dismiss();
                owner.updateDialogPending = false;
                break;
            default:
                owner.updateDialog.dismiss();
                // With no context the dialog still closes, but nothing is disconnected, logged or
                // saved, and updateDialogPending stays true.
                if (owner.getContext() != null) {
                    owner.getGatewayRepository().disconnect();
                    AnalyticsLogger.getInstance(owner.getContext()).logScreenEvent(1118, null, owner.logTag);
                    ToggleState.getInstance();
                    // The app state is read, edited and saved back as one object, so both
                    // notification flags are stored together.
                    AppDataModel appState = owner.getSettingsManager().getAppState();
                    appState.notificationDialog = false;
                    appState.notificationAnsweredIcon = false;
                    owner.getSettingsManager().saveAppState(appState);
                    owner.updateDialogPending = false;
                }
        }

    }
}
