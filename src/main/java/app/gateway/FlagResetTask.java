package app.gateway;

import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import app.state2.ToggleState;

/**
 * The kind picks the behaviour. Kinds 0 and 1 clear the shared ToggleState deleted flag. Any other
 * kind changes no state.
 */
public final class FlagResetTask implements Runnable {
    public final int kind;

    public FlagResetTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                boolean qrScanResultPending = GatewayDiscoveryActivity.qrScanResultPending;
                ToggleState.getInstance().isDeleted = false;
                return;
            case 1:
                ToggleState.getInstance().isDeleted = false;
                return;
            default:
                return;
        }
    }
}
