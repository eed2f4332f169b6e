package app.rating;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

import app.receiver.AppEventReceiver;

/**
 * The rating prompt's counters (AppEventReceiver kind 0 keeps them in the preferences from the
 * app's broadcasts: launches, the first launch, the last app and gateway update, the last error,
 * a finished review) and the rule that reads them. Once a run, when the home screen shows, the
 * launch is counted and the home screen is asked to prompt for a rating
 * (action.prompt.rate.your.app) or told not to (action.do.not show.prompt).
 */
public final class AppRatingCounters implements Application.ActivityLifecycleCallbacks {
    static final int MIN_LAUNCHES = 5;
    static final long QUIET_MS = 7L * 24 * 60 * 60 * 1000;

    public final AppUsageStats usageStats = new AppUsageStats();
    public final SharedPreferences preferences;
    boolean launched;

    public AppRatingCounters(Application application) {
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
        AppEventReceiver counters = new AppEventReceiver();
        counters.payload = this;
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"action.app.launch", "action.gateway.update", "action.app.update",
                "action.error.occurred", "action.rate.your.app.prompt.result"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(application).registerReceiver(counters, filter);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Not rated, five launches or more, and a week since the first launch, the last error and the last app and gateway update. */
    public boolean shouldPrompt(long now) {
        return !preferences.getBoolean("APP_RATED", false)
                && preferences.getInt("APP_LAUNCH_COUNT", 0) >= MIN_LAUNCHES
                && now - preferences.getLong("FIRST_APP_LAUNCH_TIMESTAMP", now) >= QUIET_MS
                && now - preferences.getLong("LAST_ERROR_TIMESTAMP", 0) >= QUIET_MS
                && now - preferences.getLong("LAST_APP_UPDATE_TIMESTAMP", 0) >= QUIET_MS
                && now - preferences.getLong("LAST_GATEWAY_UPDATE_TIMESTAMP", 0) >= QUIET_MS;
    }

    /** Runs after the home screen's own onResume, so that its receiver hears the answer. */
    @Override
    public void onActivityPostResumed(Activity activity) {
        if (activity instanceof WelcomeActivity && !launched) {
            launched = true;
            usageStats.launchCount = preferences.getInt("APP_LAUNCH_COUNT", 0);
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
            broadcasts.sendBroadcastSync(new Intent("action.app.launch"));
            broadcasts.sendBroadcast(new Intent(shouldPrompt(System.currentTimeMillis())
                    ? "action.prompt.rate.your.app" : "action.do.not show.prompt"));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
