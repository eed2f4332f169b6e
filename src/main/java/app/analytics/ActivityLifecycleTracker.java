/*
 * Turns activity pause and resume callbacks into app-level background and foreground events. A
 * pause marks the app paused and schedules a check 500 ms later. If no activity has resumed by
 * then, appStarted is cleared and every BackgroundTransition in listeners is told
 * onEnterBackground. A resume clears paused and cancels that check; only when appStarted was false
 * does it run a return-to-foreground pass for each listener, which may reconnect, resets the
 * stored background time, refreshes dirty group data and installs fresh discovery objects. The
 * handler and listeners fields are assigned from outside, and both callbacks dereference them.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.ConnectionTask;
import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import app.data3.GatewayRepository;
import app.lifecycle.BackgroundTransition;
import app.util.AppUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final int NO_STATE = 0;

    /**
     * True from the first resume until the delayed check confirms the background.
     * onActivityResumed reads its old value to tell a return from background apart from a switch
     * between activities.
     */
    public boolean appStarted;
    /**
     * Set by every pause and cleared by every resume; the delayed check reads it to see whether
     * another activity resumed in between.
     */
    public boolean paused;
    /**
     * The last scheduled background check, kept so the next pause or resume can cancel it and at
     * most one is pending.
     */
    public Runnable pendingRunnable;
    /**
     * Elements are cast to BackgroundTransition; the copy-on-write list gives each loop a
     * snapshot, so adding or removing listeners during a pass does not throw.
     */
    public CopyOnWriteArrayList listeners;
    public Handler handler;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstances) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Handler h = handler;
        paused = true;
        if (pendingRunnable != null) {
            h.removeCallbacks(pendingRunnable);
        }
        // Still paused half a second later: the app went to the background.
        h.postDelayed(pendingRunnable = () -> {
            // Example: activity A pauses and activity B resumes 200 ms later; that resume clears
            // paused and removes this runnable, so no listener hears onEnterBackground.
            if (appStarted && paused) {
                appStarted = false;
                for (Object listener : listeners) {
                    ((BackgroundTransition) listener).onEnterBackground();
                }
            }
        }, 500);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        paused = false;
        // The old value is taken before it is set to true, so only the first resume after a
        // confirmed background runs the pass below.
        boolean started = appStarted;
        appStarted = true;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (!started) {
            Logger2.logDebug("yf.d");
            Iterator listenersIterator = listeners.iterator();
            while (listenersIterator.hasNext()) {
                BackgroundTransition backgroundTransition = (BackgroundTransition) listenersIterator.next();
                Logger2.flush();
                LSApplication application = backgroundTransition.application;
                AppDataManager appDataManager = application.getAppDataManager();
                GatewayRepository groupDataManagerLogger = application.getGatewayRepository();
                if (AppUtils.hasNetworkIdentity(appDataManager) && application.getAppDataManager().getBooleanPref("IS_APP_IN_BACKGROUND") && groupDataManagerLogger.isReady()) {
                    long timeSinceBackground = System.currentTimeMillis() - appDataManager.getLongPref("APP_BACKGROUND_TIME");
                    Logger2.flush();
                    // Example: a background time stored at t and a resume at t + 12000 ms give
                    // 12000 > 10000, so a ConnectionTask is queued; at t + 8000 ms nothing is
                    // queued.
                    if (timeSinceBackground > 10000) {
                        // The observations may have lapsed: a gateway that answers gets them anew.
                        new Handler().postDelayed(() -> ThreadPools.backgroundExecutor.execute(new ConnectionTask(
                                application.getAppManager(), appDataManager.getAppState().serverAddKey, 0)), 50);
                    }
                }
                // Reset for every listener, whether or not the reconnect conditions held.
                appDataManager.putLong(0, "APP_BACKGROUND_TIME");
                if (groupDataManagerLogger.isDirty()) {
                    ((SyladexGroupManager) application.getSyladexManager()).scheduleRefresh(false, false);
                }
                groupDataManagerLogger.setGatewayDiscovery(new GatewayDiscovery(application));
                // A DiscoveryManager is installed only while the DO_NOT_SHOW_FOR_GW2 preference is
                // false; otherwise the repository keeps what it had.
                if (!appDataManager.getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {
                    groupDataManagerLogger.setDiscoveryManager(new DiscoveryManager(application));
                }
            }
        } else {
            Logger2.logDebug("yf.d");
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
