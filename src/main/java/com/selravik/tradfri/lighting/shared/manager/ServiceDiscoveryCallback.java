/*
 * Callback set handed to BonjourDiscovery.start for found and lost services and discovery start
 * and stop.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.net.nsd.NsdServiceInfo;

public interface ServiceDiscoveryCallback {
    void onServiceFound(NsdServiceInfo serviceInfo);
    void onServiceLost(NsdServiceInfo serviceInfo);
    void onDiscoveryStarted();
    void onDiscoveryStopped();
}
