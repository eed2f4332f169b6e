/*
 * Sets up app-wide services when the process starts and gives the app's screens access to shared
 * managers. onCreate installs the log writer and crash handler and applies the locale. It then
 * hands the stored gateway address to AppComponents on a background thread, and registers
 * lifecycle, network and shake listeners. Several getter pairs return the same object:
 * getAppDataManager and getPreferences, getGatewayRepository and getCacheManager,
 * getSyladexManager and getAppComponent. onConfigurationChanged runs the same locale setup again.
 */
package com.selravik.tradfri.lighting.common;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.analytics.ActivityLifecycleTracker;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.coap.CoapManager;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.layout.LocaleUtility;
import app.lifecycle.BackgroundTransition;
import app.lifecycle.CrashReporter;
import app.lifecycle.NetworkBinder;
import app.lifecycle.NetworkStateReceiver;
import app.lifecycle.ShakeDetector;
import app.util2.LogWriter;

public class LSApplication extends Application {
    /**
     * Canonical class name, passed as the only argument to every Logger2.logDebug call in this
     * class.
     */
    public final String logTag = LSApplication.class.getCanonicalName();
    /**
     * Shared background executor; onCreate's gateway setup runs here so it stays off the main
     * thread.
     */
    final ExecutorService executor = ThreadPools.backgroundExecutor;
    /** The Wi-Fi network binding that NetworkStateReceiver replaces on each Wi-Fi enable. */
    public NetworkBinder networkCallback;
    /** Shake detection state, updated by ShakeDetector on each accelerometer reading. */
    public float acceleration;
    public float currentAcceleration;
    public float lastAcceleration;

    /**
     * Returns the same FragmentNavigator instance as getPreferences.
     */
    public AppDataManager getAppDataManager() {
        return FragmentNavigator.getInstance(this);
    }

    public AppDataManager getPreferences() {
        return FragmentNavigator.getInstance(this);
    }

    public GatewayController getGatewayController() {
        return LightingController.getInstance(this);
    }

    /**
     * Returns the same repository object as getCacheManager.
     */
    public GatewayRepository getGatewayRepository() {
        return AppComponents.getGatewayRepository(this);
    }

    public GatewayRepository getCacheManager() {
        return AppComponents.getGatewayRepository(this);
    }

    public AppComponents getAppManager() {
        return AppComponents.getInstance(this);
    }

    /** The speakers' group manager, one for the app, made on first use. */
    public AppComponent getSyladexManager() {
        if (SyladexGroupManager.instance == null) {
            SyladexGroupManager.instance = new SyladexGroupManager(this);
        }
        return SyladexGroupManager.instance;
    }

    /**
     * Returns the same lazily created object as getSyladexManager.
     */
    public AppComponent getAppComponent() {
        return getSyladexManager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger2.logDebug(logTag);

        // Runs the locale setup from onCreate again after every configuration change.
        LocaleUtility.initAppLocale(this, getAppDataManager());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The log lines Logger2.sendLog hands on go to this writer's queue and thread.
        Logger2.logWriter = new LogWriter(this);
        Logger2.logDebug(logTag);

        // Replaces the process-wide default handler, so uncaught exceptions from any thread end up
        // in the crash report.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));

        // The locale is applied on the main thread, before the background task and the activity
        // callbacks are set up.
        LocaleUtility.initAppLocale(this, getAppDataManager());

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                Logger2.logDebug(logTag);
                // CoapManager gets its context here, before AppComponents is asked to set up the
                // gateway.
                CoapManager.appContext = getApplicationContext();
                AppDataManager appDataManager = getAppDataManager();
                String serverAddKey = appDataManager.getAppState().serverAddKey;
                String gatewayUid = appDataManager.getGatewayUid();

                // TextUtils.isEmpty treats null as empty, so the gateway is set up only when both
                // its address and its id are stored.
                if (!TextUtils.isEmpty(serverAddKey) && !TextUtils.isEmpty(gatewayUid)) {
                    // The stored port and new key pick the code. Port 5684 with a non-empty new
                    // key gives 9903. Port 5684 with a null or empty key gives 9902. Any other
                    // port, such as 5683, gives 9901.
                    final int gatewayPort = appDataManager.getAppState().gatewayPort;
                    if (5684 == gatewayPort) {
                        // A session key of its own (new mobile) or the gateway's security code
                        boolean isNewMobile = !TextUtils.isEmpty(appDataManager.getNewPsk());
                        AppComponents.getInstance(getApplicationContext())
                                .setGroupNameAt(isNewMobile ? 9903 : 9902, serverAddKey);
                    } else {
                        AppComponents.getInstance(getApplicationContext()).setGroupNameAt(9901, serverAddKey);
                    }
                }
            }
        });

        // The tracker posts to the main looper. The copy-on-write list lets listeners be added or
        // removed while callbacks iterate over it.
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        tracker.handler = new Handler(Looper.getMainLooper());
        tracker.listeners = new CopyOnWriteArrayList();
        tracker.listeners.add(new BackgroundTransition(this));
        registerActivityLifecycleCallbacks(tracker);
        // The rating prompt's counters hear the app's broadcasts from here on
        new app.rating.AppRatingCounters(this);

        // A system receiver, built with mode 1, for Wi-Fi state changes; the same receiver class
        // is used again below with mode 0.
        registerReceiver(new NetworkStateReceiver(this, 1), new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // An in-process receiver, built with mode 0, for the gateway OTA URL reachability action
        // sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(new NetworkStateReceiver(this, 0),
                new IntentFilter("ACTION_GATEWAY_OTA_URL_REACHABLE"));
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // getDefaultSensor returns null on devices without an accelerometer, and those devices
        // skip shake detection.
        if (accelerometer != null) {
            sensorManager.registerListener(new ShakeDetector(this), accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Only logs the event; nothing is released here.
        Logger2.logDebug(logTag);
    }
}
