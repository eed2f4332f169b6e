/*
 * Handles the connect and disconnect confirmation dialogs of GatewayErrorFragment, with mode
 * picking the button. The cancel modes reset the matching visibility flag and dismiss. Confirming
 * a new gateway sends the error type to the host. Confirming a disconnect starts a timed chain
 * through GatewayStateRunnable.
 */
package app.filter2;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.analytics.Logger2;

public final class GatewayClickListener implements View.OnClickListener {

    public final int mode;
    public final GatewayErrorFragment fragment;

    public GatewayClickListener(GatewayErrorFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                dismissConnectDialog();
                break;
            case 1:
                confirmConnectNewGateway();
                break;
            case 2:
                dismissDisconnectDialog();
                break;
            default:
                confirmDisconnect();
        }
    }

    private void dismissConnectDialog() {
        fragment.dialogVisible = false;
        fragment.connectDialog.dismiss();
    }

    private void confirmConnectNewGateway() {
        if (fragment.host != null) {
            Bundle bundle = new Bundle();
            // The host receives the fragment's errorType under GATEWAY_ERROR_TYPE. The dialog is
            // closed whether or not a host exists.
            bundle.putInt("GATEWAY_ERROR_TYPE", fragment.errorType);
            fragment.host.handleEvent(bundle, "CONNECT_NEW_GATEWAY_CONFIRM_CLICKED");
        }
        fragment.dialogVisible = false;
        fragment.connectDialog.dismiss();
    }

    private void dismissDisconnectDialog() {
        fragment.showDisconnectingState();
        fragment.disconnectDialogVisible = false;
        fragment.disconnectDialog.dismiss();
    }

    /**
     * Clears the cache, shows the disconnecting state and hides the back button. After 1500 ms
     * GatewayStateRunnable mode 0 shows the disconnected text and posts mode 2 for another 500 ms,
     * so GATEWAY_DISCONNECTED reaches the host about 2000 ms after the click.
     */
    private void confirmDisconnect() {
        GatewayErrorFragment error = fragment;
        error.getCacheManager().clearAll();
        error.progressHidden = false;
        error.showDisconnectingState();
        error.leftNavButton.setVisibility(View.INVISIBLE);
        Logger2.flush();
        new Handler().postDelayed(new GatewayStateRunnable(fragment, 0), 1500L);
        Logger2.flush();
        error.disconnectDialogVisible = false;
        error.disconnectDialog.dismiss();
    }
}
