package app.receiver;

import app.dispatch2.AuthHandler;
import app.layout.LocaleUtility;
import app.rating.AppUsageStats;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The kinds R8 merged into AppEventReceiver that nothing in the app creates: the rating prompt's
 * usage counters (kind 0) and Play services' package-updated callback (kind 4); this file stays
 * out of the build.
 */
public final class AppEventReceiverLibraryParts extends BroadcastReceiver {
    public final int kind;
    public Object payload;
    public Object owner;

    /**
     * Kind 0 with null payload and owner; case 0 reads payload as an AuthHandler.
     */
    public AppEventReceiverLibraryParts() {
        this.kind = 0;
    }

    /**
     * Kind 4 is handled by the default branch.
     */
    public AppEventReceiverLibraryParts(final LocaleUtility payload) {
        this.kind = 4;
        this.payload = payload;
    }

    public synchronized void unregister() {
        if(this.owner != null) {
            ((Context)this.owner).unregisterReceiver(this);
        }

        this.owner = null;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Default sits before case 0 but matching is by value, so kind 0 still reaches case 0;
        // kind 4 and unknown kinds go to default.
        switch(this.kind) {
            default: {
                Uri uri = intent.getData();
                // Package broadcasts carry data like "package:com.google.android.gms", whose
                // scheme-specific part is the package name.
                boolean isGmsPackage = "com.google.android.gms".equals((uri == null ? null : uri.getSchemeSpecificPart()));
                if (!isGmsPackage) {
                    break;
                }

                ((LocaleUtility)this.payload).onPackageUpdated();
                // Unregisters after the first match, so onPackageUpdated runs once per
                // registration.
                this.unregister();
                break;
            }
            case 0: {
                AuthHandler handler = (AuthHandler)this.payload;
                String action = intent.getAction();
                if (action == null) {
                    break;
                }

                // One timestamp serves whichever action matches.
                long now = System.currentTimeMillis();
                AppUsageStats firstPair;
                if (action.equalsIgnoreCase("action.app.launch")) {
                    firstPair = (AppUsageStats)handler.usageStats;
                    // The first-launch time is written only while the in-memory count is still 0;
                    // then the count becomes 1 and is stored.
                    if (firstPair.launchCount == 0) {
                        ((SharedPreferences)handler.preferences).edit().putLong("FIRST_APP_LAUNCH_TIMESTAMP", now).apply();
                    }

                    firstPair.launchCount = firstPair.launchCount + 1;
                    ((SharedPreferences)handler.preferences).edit().putInt("APP_LAUNCH_COUNT", firstPair.launchCount).apply();
                } else if (action.equalsIgnoreCase("action.gateway.update")) {
                    ((SharedPreferences)handler.preferences).edit().putLong("LAST_GATEWAY_UPDATE_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.app.update")) {
                    ((SharedPreferences)handler.preferences).edit().putLong("LAST_APP_UPDATE_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.error.occurred")) {
                    ((SharedPreferences)handler.preferences).edit().putLong("LAST_ERROR_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.rate.your.app.prompt.result")) {
                    ((SharedPreferences)handler.preferences).edit().putBoolean("APP_RATED", true).apply();
                }
                break;
            }
        }
    }
}
