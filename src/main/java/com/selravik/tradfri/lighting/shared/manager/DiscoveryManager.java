package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;

import dispatch.MultiTypeHandler;
import logging.AppLog;

import java.util.HashMap;

/**
 * Browses for the "_ihsp._tcp." service type through the base class; devices holds what has been
 * found so far.
 */
public final class DiscoveryManager extends BonjourDiscovery {
    public final String tag = DiscoveryManager.class.getCanonicalName();
    public final HashMap devices = new HashMap<>();
    public final MultiTypeHandler handler = new MultiTypeHandler(this, 8);
    public final GatewayBroadcaster store;

    public DiscoveryManager(final Context context) {
        super(context, "_ihsp._tcp.");
        AppLog.logTrace(this.tag);
        this.store = GatewayBroadcaster.getInstance(context);
        AppLog.logTrace(this.tag);
    }

    // Returns the second '-'-separated part of the name, or null if there is none.
    public static String extractSuffix(final DiscoveryManager discoveryManager, final String s) {
        AppLog.logTrace(discoveryManager.tag);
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
        AppLog.logTrace(this.tag);
        // True as soon as at least one device is stored.
        return devices.size() > 0;
    }
}
