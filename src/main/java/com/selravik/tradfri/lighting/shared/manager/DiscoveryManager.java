package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;

import app.analytics.Logger2;

import java.util.HashMap;

/**
 * Browses for the "_ihsp._tcp." service type through the base class; devices holds what has been
 * found so far.
 */
public final class DiscoveryManager extends BonjourDiscovery {
    public final String tag = DiscoveryManager.class.getCanonicalName();
    public final HashMap devices = new HashMap<>();
    /** Keeps each newer gateway found by its id and tells of it with "action.gw2.discovered". */
    public final ServiceDiscoveryCallback handler = new ServiceDiscoveryCallback() {
        @Override
        public void onServiceFound(NsdServiceInfo info) {
            Logger2.logDebug(tag);
            // A service with the same key replaces the earlier entry; the broadcast follows the update.
            devices.put(extractSuffix(DiscoveryManager.this, info.getServiceName()), info);
            store.sendIntent(new Intent("action.gw2.discovered"));
        }

        @Override
        public void onServiceLost(NsdServiceInfo info) {
            devices.remove(extractSuffix(DiscoveryManager.this, info.getServiceName()));
        }

        @Override
        public void onDiscoveryStarted() {
        }

        @Override
        public void onDiscoveryStopped() {
        }
    };
    public final GatewayBroadcaster store;

    public DiscoveryManager(final Context context) {
        super(context, "_ihsp._tcp.");
        Logger2.logTrace(this.tag);
        this.store = GatewayBroadcaster.getInstance(context);
        Logger2.logTrace(this.tag);
    }

    // Returns the second '-'-separated part of the name, or null if there is none.
    public static String extractSuffix(final DiscoveryManager discoveryManager, final String s) {
        Logger2.logTrace(discoveryManager.tag);
        // Example: "abc-def-ghi" gives "def"; "abc" and "abc-" both give null, since split drops
        // trailing empty parts. A null name throws NullPointerException.
        final String[] split = s.split("-");
        if (split.length > 1) {
            return split[1];
        }
        return null;
    }

    public final boolean hasDevices() {
        final HashMap devices = this.devices;
        devices.size();
        Logger2.logTrace(this.tag);
        // True as soon as at least one device is stored.
        return devices.size() > 0;
    }
}
