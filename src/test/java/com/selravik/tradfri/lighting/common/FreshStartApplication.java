package com.selravik.tradfri.lighting.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.manager.GatewayResponseReceiver;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.analytics.AnalyticsLogger;
import app.coap.CoapManager;
import app.state2.ToggleState;
import app.viewmodel2.AppViewModelFactory;
import standin.KeyStoreStandIn;

/**
 * The app's own Application for the tests (robolectric.properties names it). Robolectric makes a new Application for each
 * test but keeps the static LocalBroadcastManager of earlier tests in the same sandbox, whose receivers still belong to the
 * screens those tests left open, and the app's one-per-process objects (its gateway client among them) made for those
 * tests' applications; a phone that starts the app has none of them, so each test starts without them. The phone has
 * its key store and is on a Wi-Fi (the gateway client sends nothing otherwise) before the app starts.
 */
public class FreshStartApplication extends LSApplication {
    @Override
    public void onCreate() {
        newProcess(this);
        super.onCreate();
    }

    /** What a phone starting the app has: none of those objects, its key store, a Wi-Fi. Tests on a plain Application call it first. */
    public static void newProcess(Context context) {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            AppViewModelFactory.Companion.setInstance(null);
            AppDataManager.instance = null;
            AppComponents.instance = null;
            LightingController.instance = null;
            GatewayResponseReceiver.instance = null;
            GatewayBroadcaster.instance = null;
            freshSpeakerManager();
            SmartTaskManager.instance = null;
            AnalyticsLogger.instance = null;
            ToggleState.instance = null;
            CoapManager.reset();
            CoapManager.baseUrl = "";
            CoapManager.securityMode = 9901;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        KeyStoreStandIn.install();
        onWifi(context, false);
    }

    /**
     * The app starts with a speakers' manager of its own, as a new app does: an earlier one (kept in a static) holds
     * the end of its search, due 20 s after that search began, which would cut short the search of this one (the
     * search is one for the JVM), and that search's speakers, gone with their test.
     */
    public static void freshSpeakerManager() {
        if (SyladexGroupManager.instance != null) {
            // its groups stop reconnecting to the speakers of before, whose players they would cache again
            SyladexGroupManager.instance.clearAll();
            SyladexGroupManager.instance.scheduler.shutdownNow();
            SyladexGroupManager.instance.groupDiscovery.unlisten(SyladexGroupManager.instance);
            SyladexGroupManager.instance.groupDiscovery.stopDiscovery();
            SyladexGroupManager.instance.groupDiscovery.clearAllDiscoveredGroups();
            SyladexGroupManager.instance = null;
        }
    }

    /** The phone's network is a Wi-Fi, with internet access or without. */
    public static void onWifi(Context context, boolean internet) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (internet) {
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }
}
