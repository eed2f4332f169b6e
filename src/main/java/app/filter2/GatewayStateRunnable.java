/*
 * Runs timed steps of the gateway disconnect or reboot flow for GatewayErrorFragment, with mode
 * picking the step. Mode 0 shows the disconnected text, hides the progress bar and posts mode 2
 * after 500 ms. Mode 2 sends GATEWAY_DISCONNECTED to the host. Mode 1 reports REBOOT_COMPLETED.
 */
package app.filter2;

import android.content.Context;
import android.os.Handler;

import app.analytics.Logger2;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;

public final class GatewayStateRunnable implements Runnable {

    public final int mode;
    public final GatewayErrorFragment fragment;

    public GatewayStateRunnable(GatewayErrorFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                showDisconnected();
                break;
            case 1:
                notifyRebootCompleted();
                break;
            default:
                notifyGatewayDisconnected();
        }
    }

    private void showDisconnected() {
        Logger2.flush();
        // Stops the chain if the fragment has lost its activity, so mode 2 is never posted.
        Context context = fragment.getActivity();
        if (context == null)
            return;
        fragment.troubleshootText.setText(R.string.disconnected_new);
        LightingUtils.hideView(fragment.progressBar);
        new Handler().postDelayed(new GatewayStateRunnable(fragment, 2), 500);
    }

    private void notifyRebootCompleted() {
        Logger2.logDebug(fragment.logTag);
        Context context = fragment.getActivity();
        if (context == null)
            return;
        // Runs only while the fragment still has an activity.
        fragment.host.handleEvent(null, "REBOOT_COMPLETED");
    }

    private void notifyGatewayDisconnected() {
        GatewayErrorFragment context = fragment;
        BaseGatewayActivity act = context.host;
        // Skips the event when the fragment no longer has a host.
        if (act == null)
            return;
        act.handleEvent(null, "GATEWAY_DISCONNECTED");
    }
}
