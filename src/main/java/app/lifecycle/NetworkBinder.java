package app.lifecycle;

import android.net.ConnectivityManager;
import android.net.Network;

import com.selravik.tradfri.lighting.common.LSApplication;

import app.analytics.Logger2;

/**
 * <p/>
 * Network callback that binds the process running the code to a network
 * once it becomes available. The existing binding is released first and the
 * process is then bound to the new network.
 * </p>
 */
public final class NetworkBinder extends ConnectivityManager.NetworkCallback {

    /**
     * Callback registered by NetworkStateReceiver with a TRANSPORT_WIFI request, so only Wi-Fi
     * networks reach onAvailable.
     */
    public final ConnectivityManager connectivityManager;
    public final LSApplication application;

    public NetworkBinder(LSApplication application, ConnectivityManager connectivityManager) {
        this.application = application;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Android method called when we get connected to a network. It releases the current
     * binding and binds the process to the new network.
     *
     * @param network is the network record that is passed
     */
    @Override
    public void onAvailable(Network network) {
        // Passing null clears any earlier binding. Between the two calls the process uses the
        // default network, and after the second call sockets go over the new network.
        connectivityManager.bindProcessToNetwork(null);
        Logger2.logDebug(application.logTag);
        connectivityManager.bindProcessToNetwork(network);
        Logger2.logDebug(application.logTag);
    }
}
