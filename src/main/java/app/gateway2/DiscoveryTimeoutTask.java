/*
 * Runs as a delayed task: mode 0 reveals the fragment's description text, and any other mode
 * handles a discovery timeout through a retry counter kept in the ToggleState singleton, so the
 * count carries over between task instances. Timeouts go to the discovery error screen until the
 * counter reaches 2; the next one resets it, logs analytics, broadcasts an error and opens the
 * general error fragment.
 */
package app.gateway2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.state2.ToggleState;

import app.analytics.AnalyticsLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Delayed task of GatewayFindFragment: shows the description or handles a discovery timeout.
 */
public final  class DiscoveryTimeoutTask implements Runnable {
    public final int mode; // 0 for descriptionHandler task; 1 for errorHandler task;
    public  final GatewayFindFragment fragment;
    public DiscoveryTimeoutTask(GatewayFindFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                fragment.descriptionText.setVisibility(View.VISIBLE);
                break;
            default:
                int retryCount = ToggleState.getInstance().retryCount;
                // Starting from 0, the first timeout shows the discovery error screen (counter 1),
                // the second does the same (counter 2), and the third takes this branch.
                if (retryCount >= 2) {
                    ToggleState.getInstance().retryCount = 0;
                    AnalyticsLogger.getInstance(fragment.getContext()).logModel(1302, null, 13023);
                    LocalBroadcastManager.getInstance(fragment.getContext().getApplicationContext()).sendBroadcast(new Intent("action.error.occurred"));
                    Bundle bundle = new Bundle();
                    bundle.putInt("GATEWAY_ERROR_TYPE", 22023);
                    bundle.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", 0);
                    fragment.host.handleEvent(bundle, "ERROR_FRAGMENT");
                } else {
                    fragment.host.handleEvent(null, "GATEWAY_DISCOVERY_ERROR_FRAGMENT");
                    ToggleState.getInstance().retryCount = retryCount + 1;
                }
                break;
        }
    }
}
