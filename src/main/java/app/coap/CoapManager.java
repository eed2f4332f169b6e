/*
 * Keeps one static CoapConnection that is built lazily from gateway credentials held in the app's
 * data manager. appContext must be set to an Application before getInstance; configure then reads
 * securityMode and baseUrl. It wires one GatewayErrorChannel into both the connection and its
 * wrapper. reset detaches that channel, stops the wrapper and drops the client, so the next
 * getInstance builds a new one with the current settings.
 */
package app.coap;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;

import java.nio.charset.Charset;

import app.util4.AccessoryUtils;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.util.AppUtils;

public abstract class CoapManager {
    /**
     * Null means the next getInstance call runs configure.
     */
    public static CoapConnection client;

    public static Context appContext;

    public static final String notConfiguredMessage = "Call " + CoapManager.class.getCanonicalName() +
            " configure first";

    /**
     * Written by configure as SHA-256 bytes decoded with the default charset; the connection
     * itself receives the raw auth and psk values instead.
     */
    public static String clientIdentity = "";

    public static String pskKey = "";

    /**
     * Read only inside configure and getInstance, so changing it affects an existing client only
     * after reset.
     */
    public static int securityMode = 9901;

    public static String baseUrl = "";

    public static void configure() {
        Logger2.logDebug("vf.d");
        AppDataManager dataManager = FragmentNavigator.getState(appContext);

        String auth = dataManager.getGatewayAuthKey();

        // An empty gateway key falls back to the registration cache value.
        if (TextUtils.isEmpty(auth)) {
            auth = dataManager.registrationCache;
        }

        clientIdentity = new String(AppUtils.sha256Bytes(auth), Charset.defaultCharset());

        String psk = dataManager.getNewPsk();
        pskKey = new String(AppUtils.sha256Bytes(psk), Charset.defaultCharset());

        // Load and cache the stored app client identity on first use
        if (dataManager.clientIdentity == null) {
            dataManager.clientIdentity = dataManager.decrypt(
                    dataManager.prefs.getString("APP_CLIENT_IDENTITY", ""));
        }
        String appClientIdentity = dataManager.clientIdentity;

        switch (securityMode) {
            case 9901:
            case 9902:
            case 9903:
                synchronized (UrlBuilder.class) {
                    UrlBuilder.instance = null;
                }
                // The arguments map to auth as securityParam1, the stored app identity as
                // securityParam2 and psk as securityParam3, which the constructor picks by mode.
                client = new CoapConnection(appContext.getAssets(), appContext, baseUrl, securityMode,
                        auth, appClientIdentity, psk);
                AppComponents components = AppComponents.getInstance(appContext);
                GatewayErrorChannel errorChannel = new GatewayErrorChannel();
                errorChannel.tag = GatewayErrorChannel.class.getCanonicalName();
                errorChannel.components = components;
                errorChannel.broadcaster = GatewayBroadcaster.getInstance(appContext);
                errorChannel.connectivityManager =
                        (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                Logger2.logDebug(client.tag);
                client.errorChannel = errorChannel;
                // The wrapper exists only if the constructor managed to build it, so the receiver
                // is attached conditionally.
                if (client.wrapper != null) {
                    Logger2.logDebug(client.tag);
                    client.wrapper.setErrorReceiver(errorChannel);
                }
                break;
            case 9904:
                synchronized (UrlBuilder.class) {
                    UrlBuilder.instance = null;
                }
                AccessoryUtils.fail();
                throw null;
            // Any other mode builds nothing, so getInstance returns the current client, which is
            // null after a reset.
            default:
                Logger2.logDebug("vf.d");
        }
        Logger2.logDebug("vf.d");
    }

    /**
     * Mode 9904 returns null before the context checks; otherwise a missing or non-Application
     * context throws before any configuration.
     */
    public static CoapConnection getInstance() {
        if (securityMode == 9904) {
            return null;
        }
        if (appContext == null) {
            throw new RuntimeException(notConfiguredMessage);
        }

        if (!(appContext instanceof Application)) {
            throw new RuntimeException("Context should be Application context");
        }

        if (client == null) {
            configure();
        }
        return client;
    }

    /**
     * Detaches the error receivers before stopping the wrapper and does nothing when no client
     * exists.
     */
    public static void reset() {
        if (client != null) {
            Logger2.logDebug("vf.d");

            Logger2.logDebug(client.tag);

            client.errorChannel = null;

            if (client.wrapper != null) {

                Logger2.logDebug(client.tag);

                client.wrapper.setErrorReceiver(null);
            }

            Logger2.logDebug(client.tag);

            if (client.wrapper != null) {

                Logger2.logDebug(client.tag);

                client.wrapper.stop();
            }

            client = null;
        }
    }
}
