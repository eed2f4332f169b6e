/*
 * Runs the work for the app entering the background. It flushes pending log output and has the app
 * manager prepare for the background and release resources. It queues a DiscoveryTask with
 * argument 1 on the group manager's own executor. It then records the background flag in both the
 * preferences and the app manager, and stores the entry time.
 */
package app.lifecycle;

import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.DiscoveryTask;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import app.analytics.Logger2;

/**
 * <p>
 * Performs the work needed when the app moves to the background and records
 * the background state and time.
 * </p>
 */
public final class BackgroundTransition {

    public final LSApplication application;

    public BackgroundTransition(LSApplication application) {
        this.application = application;
    }

    public void onEnterBackground() {
        Logger2.flush();

        application.getAppManager().prepareForBackground();
        application.getAppManager().releaseResources();
        SyladexGroupManager syladexGroupManager = (SyladexGroupManager) application.getSyladexManager();
        syladexGroupManager.executor.execute(new DiscoveryTask(syladexGroupManager, 1));
        application.getPreferences().putBoolean("IS_APP_IN_BACKGROUND", true);
        application.getAppManager().setAppInBackground(true);
        application.getPreferences().putLong(System.currentTimeMillis(), "APP_BACKGROUND_TIME");
    }
}
