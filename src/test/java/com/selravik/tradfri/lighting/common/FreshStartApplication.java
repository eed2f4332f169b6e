package com.selravik.tradfri.lighting.common;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;

/**
 * The app's own Application for the tests (robolectric.properties names it). Robolectric makes a new Application for each
 * test but keeps the static LocalBroadcastManager of earlier tests in the same sandbox, whose receivers still belong to the
 * screens those tests left open; a phone that starts the app has none, so each test starts without them.
 */
public class FreshStartApplication extends LSApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
