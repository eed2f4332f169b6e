/*
 * Handles the buttons of a dialog held by an ActionBarFragment that is reached through a
 * ScreenBroadcastReceiver's target. Mode 0 only dismisses it; any other mode also sends
 * FRAGMENT_FIRMWARE_UPDATE_AVAILABLE to the fragment's host.
 */
package app.filter2;

import android.view.View;

import app.gateway.BaseGatewayActivity;
import pairing.ScreenBroadcastReceiver;

public final class FragmentDismissClickListener implements View.OnClickListener {

    public final int mode;
    public final ScreenBroadcastReceiver owner;

    public FragmentDismissClickListener(ScreenBroadcastReceiver owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            dismissDialog();
            return;
        }
        openFirmwareUpdate();
    }

    private void dismissDialog() {
        ScreenBroadcastReceiver fragment = owner;
        // The owner's target must be an ActionBarFragment, or the cast throws.
        ActionBarFragment fragment2 = (ActionBarFragment) fragment.target;
        fragment2.dialog.dismiss();
    }

    private void openFirmwareUpdate() {
        ScreenBroadcastReceiver fragment = owner;
        ActionBarFragment fragment2 = (ActionBarFragment) fragment.target;
        fragment2.dialog.dismiss();
        BaseGatewayActivity activity = fragment2.host;
        // The dialog is dismissed even when there is no host to send the event to.
        if (activity == null)
            return;

        activity.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE");
    }
}
