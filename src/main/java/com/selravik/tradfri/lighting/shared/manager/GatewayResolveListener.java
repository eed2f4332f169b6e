/*
 * Turns an Android network service discovery resolve result into a call to the auth handler with
 * the gateway's port, IP address and version string. On a successful resolve it reads the version
 * from the TXT attributes. Without that attribute, it uses a fixed version for one specific port,
 * and for any other port it resolves the service host name through FragmentNavigator. On a failed
 * resolve it resolves that host name for port, address and version together. An IOException in
 * either lookup reports false to the handler's listener.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.dispatch2.AuthHandler;
import app.layout.CommonHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import kotlin.Triple;

public final class GatewayResolveListener implements NsdManager.ResolveListener {

    public final AccessoryListManager session;
    /**
     * The service as first discovered; its name and type build the fallback host name, while the
     * info passed to each callback supplies the resolved port and address.
     */
    public final NsdServiceInfo serviceInfo;
    public final AuthHandler callback;

    public GatewayResolveListener(AccessoryListManager session, NsdServiceInfo serviceInfo, AuthHandler callback) {
        this.session = session;
        this.serviceInfo = serviceInfo;
        this.callback = callback;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
        Logger2.logTrace((String) session.tag);
        String traceTag = (String) session.tag;
        // fall back to resolving the service host name directly
        String hostName = serviceInfo.getServiceName() + "." + serviceInfo.getServiceType() + "local";
        try {
            Triple<String, Integer, HashMap<String, String>> resolvedServiceInfo = FragmentNavigator.resolveService(hostName);
            int port = resolvedServiceInfo.getSecond();
            String ip = resolvedServiceInfo.getFirst();
            // HashMap.get returns null when the lookup has no version key, and that null is passed
            // on as the version.
            String version = resolvedServiceInfo.getThird().get("version");
            Logger2.logTrace(traceTag);
            callback.updateAccountState(port, ip, version);
        } catch (IOException exception) {
            Logger2.logTrace(traceTag);
            callback.listener.onResult(false);
        }
    }

    /**
     * Handle the resolved serviceInfo.
     *
     * @param info The serviceInfo of the found service.
     */
    @Override
    public void onServiceResolved(NsdServiceInfo info) {
        int port = info.getPort();
        String ip = info.getHost().getHostAddress();
        String traceTag = (String) session.tag;
        Logger2.logTrace(traceTag);
        // The TXT attributes map keys to raw bytes; a missing version key yields null and moves on
        // to the port check.
        byte[] versionBytes = info.getAttributes().get("version");
        if (versionBytes != null) {
            String version = new String(versionBytes, StandardCharsets.UTF_8);
            Logger2.logTrace(traceTag);
            callback.updateAccountState(port, ip, version);
        } else if (port == CommonHelpers.decryptToInt("Go/2LsC1AjSzxV57TaJxIqCHpWAKwB8oROXenxQ+Fpc=")) {
            callback.updateAccountState(port, ip, "1.2.1");
        } else {
            // no version attribute: look it up by resolving the service host name
            String hostName = serviceInfo.getServiceName() + "." + serviceInfo.getServiceType() + "local";
            try {
                // Only the version comes from this lookup; port and address stay those of the
                // resolved info.
                String version = FragmentNavigator.resolveService(hostName).getThird().get("version");
                Logger2.logTrace(traceTag);
                callback.updateAccountState(port, ip, version);
            } catch (IOException exception) {
                Logger2.logTrace(traceTag);
                callback.listener.onResult(false);
            }
        }
    }
}
