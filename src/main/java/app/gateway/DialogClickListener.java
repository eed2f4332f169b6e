/*
 * Handles button clicks in the gateway dialogs of a BaseGatewayActivity. The kind fixed at
 * construction picks which dialog field to dismiss and what follows. It can go to gateway
 * discovery, mark the shared ToggleState dirty, open the app's store listing, or raise the
 * OPEN_FIRMWARE_UPDATE_SCREEN event. Each branch dismisses its dialog first, so that dialog field
 * must already hold a dialog when the click arrives. GatewayEventReceiver builds kinds 5 and 6 as
 * the OK and Learn more buttons of the download-failure dialog.
 */
package app.gateway;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.cookies.FirmwareVersionFragment;

import app.state2.ToggleState;

public final class DialogClickListener implements View.OnClickListener {
    public final BaseGatewayActivity target;
    public final int kind;

    public DialogClickListener(BaseGatewayActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                BaseGatewayActivity activity = this.target;
                // The reconnect dialog is closed before discovery is opened, so it is not left
                // showing over the next screen.
                activity.reconnectDialog.dismiss();
                activity.openGatewayDiscovery();
                return;
            case 1:
                this.target.updateAvailableDialog.dismiss();
                // Kinds 1 and 2 both set isDirty, so either button of the update-available dialog
                // leaves the same shared flag behind.
                ToggleState.getInstance().isDirty = true;
                return;
            case 2:
                activity = this.target;
                activity.updateAvailableDialog.dismiss();
                ToggleState.getInstance().isDirty = true;
                String packageName = activity.getPackageName();
                try {
                    // The market scheme is tried first. It throws ActivityNotFoundException when
                    // no app handles it, and the catch then opens the same package id as a web
                    // URL.
                    activity.startActivity(
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + packageName)));
                    return;
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                    return;
                }
            case 3:
                this.target.updateGatewayDialog.dismiss();
                return;
            case 4:
                activity = this.target;
                activity.updateGatewayDialog.dismiss();
                activity.handleEvent(null, "OPEN_FIRMWARE_UPDATE_SCREEN");
                return;
            case 5:
                this.target.errorDialog.dismiss();
                return;
            // This branch covers kind 6 and any other unlisted kind. It skips the firmware event
            // when the firmware screen is already showing, which avoids opening it a second time.
            default:
                activity = this.target;
                activity.errorDialog.dismiss();
                if (!(activity.currentFragment instanceof FirmwareVersionFragment)) {
                    activity.handleEvent(null, "OPEN_FIRMWARE_UPDATE_SCREEN");
                }
        }
    }
}
