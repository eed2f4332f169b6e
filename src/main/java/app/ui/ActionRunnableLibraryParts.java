package app.ui;

import app.data.DialogTask;
import app.dialog.DialogAction;
import app.steps.StepsController;
import app.tasks.PendingTask;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.manager.GatewayStateCallback;
import android.text.TextUtils;
import app.analytics.Logger2;

/**
 * The cases R8 merged into ActionRunnable that nothing in the app creates (a pending task,
 * a dialog action, the stored gateway's re-resolve, the accessory refresh broadcast, the push
 * library's wake-lock release, the steps flow's busy flag); this file stays out of the build.
 */
public final class ActionRunnableLibraryParts implements Runnable {
    public final Object target;
    public final int actionType;

    public ActionRunnableLibraryParts(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.actionType;
        switch (i) {
            case 12:
                ((PendingTask) this.target).execute();
                return;
            case 13:
                ((DialogAction) ((DialogTask) this.target).dialog).perform();
                return;
            case 14:
                GatewayDiscovery gatewayDiscovery = (GatewayDiscovery) this.target;
                String key = gatewayDiscovery.settings.getKey();
                String tag = gatewayDiscovery.TAG;
                Logger2.logTrace(tag);
                // A gateway is resolved only when the stored key is non-empty and that key was
                // discovered. Otherwise only the two trace calls run.
                if (!TextUtils.isEmpty(key) && gatewayDiscovery.discoveredServices.containsKey(key)) {
                    gatewayDiscovery.resolveGateway(key, new GatewayStateCallback(gatewayDiscovery, 1));
                }
                Logger2.logTrace(tag);
                return;
            case 15:
                AppComponents appComponents = (AppComponents) this.target;
                Logger2.logTrace(appComponents.tag);
                appComponents.broadcastInstanceId(appComponents.pendingAccessoryId, "ACTION_REFRESH_ACCESSORY_VIEW");
                return;
            case 18:
                ((smarthome.WakeLockHolder) this.target).releaseWakeLockIfHeld();
                return;
            case 27:
                ((StepsController) this.target).flowState.busy = false;
                return;
        }
    }
}
