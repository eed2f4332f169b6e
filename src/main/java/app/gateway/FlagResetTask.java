package app.gateway;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import app.state2.ToggleState;

/**
 * The kind picks the behaviour. Kinds 0 and 1 clear the shared ToggleState deleted flag. Any other
 * kind reads a value and changes no state.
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
                ToggleState.getInstance().deleted = false;
                return;
            case 1:
                ToggleState.getInstance().deleted = false;
                return;
            default:
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
        }
    }
}
