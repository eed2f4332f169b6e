package app.dispatch2;

import android.text.TextUtils;

import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.manager.GatewayStateCallback;
import com.selravik.tradfri.lighting.shared.manager.ResultCallback;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.util.AppUtils;

/**
 * Takes a resolved gateway's port, address and version (GatewayResolveListener) for gateway
 * discovery: stores them as the gateway's address and tells the listener. A gateway found at
 * another address than the stored one is reported as state 1 (reconnect there), else (the first one found
 * included) as resolved.
 */
public final class AuthHandler {
    public final int kind;
    public final GatewayDiscovery discovery;
    public final ResultCallback listener;

    public AuthHandler(int kind, GatewayDiscovery discovery, ResultCallback listener, boolean unused) {
        this.kind = kind;
        this.discovery = discovery;
        this.listener = listener;
    }

    public void updateAccountState(int port, String ip, String version) {
        Logger2.logTrace(discovery.TAG);
        AppDataModel state = discovery.settings.getAppState();
        boolean moved = !TextUtils.isEmpty(state.gatewayIp) && (!ip.equals(state.gatewayIp) || port != state.gatewayPort);
        state.gatewayIp = ip;
        state.gatewayPort = port;
        state.gatewayVersion = version;
        state.serverAddKey = AppUtils.buildCoapUrl(port, ip);
        discovery.settings.saveAppState(state);
        if (moved && listener instanceof GatewayStateCallback) {
            ((GatewayStateCallback) listener).onStateOne();
        } else {
            listener.onResult(true);
        }
    }
}
