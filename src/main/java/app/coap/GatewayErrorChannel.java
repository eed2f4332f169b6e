package app.coap;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.selravik.tradfri.lighting.coap.NetworkErrorChannel;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;

import app.analytics.Logger2;
import app.analytics.ThreadPools;

/**
 * Turns the connection's status codes (WolfConnector, CoapConnection) into the app's broadcasts: an
 * expired session key, a request that got no answer (or no network at all), a timeout after a
 * Wi-Fi change. A connection that can no longer read is made anew for the next request.
 */
public class GatewayErrorChannel implements NetworkErrorChannel {
    public String tag;
    public AppComponents components;
    public GatewayBroadcaster broadcaster;
    public ConnectivityManager connectivityManager;

    @Override
    public void receiveData(int dataId, int dataLength) {
        Logger2.logDebug(tag);
        switch (dataId) {
            case ERROR_PSK_EXPIRED:
                broadcaster.sendIntent(new Intent("action.psk.expired"));
                break;
            case ERROR_TIMEOUT_OCCURRED:
                boolean online = connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                        && connectivityManager.getActiveNetworkInfo().isConnected();
                broadcaster.sendIntent(new Intent(online ? "action.coap.request.timeout" : "action.wifi.not.available"));
                break;
            case ERROR_TIMEOUT_OCCURRED_DUE_TO_WIFI_CHANGE:
                broadcaster.sendIntent(new Intent("action.gateway.connection.timeout"));
                break;
            case ERROR_READ_FAILED:
                // The connector has stopped; not on its own thread, the connection is made anew.
                ThreadPools.backgroundExecutor.execute(() -> components.setGroupNameAt(CoapManager.securityMode, CoapManager.baseUrl));
                break;
            default:
                break;
        }
    }
}
