package app.analytics;

import android.content.Context;

/** Version of the connected gateway, from the app's settings store. */
public final class AppInfo {

    public static String getAppVersion(Context context) {
        return FragmentNavigator.getInstance(context).getAppState().gatewayVersion;
    }
}
