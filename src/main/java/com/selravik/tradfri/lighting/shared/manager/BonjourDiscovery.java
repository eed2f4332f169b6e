/*
 * Runs Android NsdManager DNS-SD discovery for one service type behind a small integer state
 * machine. start records the callback and, unless discovery is already marked running, acquires a
 * Wi-Fi multicast lock and calls discoverServices, whose results go to a GetStartedHandler built
 * around this object. stop calls stopServiceDiscovery and marks the state stopped. start, stop and
 * the lock handling all synchronize on this instance, so state and lock changes don't interleave.
 * The lock is released only through the static releaseMulticastLock.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import app.analytics.Logger2;

public abstract class BonjourDiscovery {
    /**
     * Null after releaseMulticastLock, and startDiscovery skips a null lock, so this instance
     * cannot hold the lock again afterwards.
     */
    public WifiManager.MulticastLock multicastLock;
    public final NsdManager nsdManager;
    public final GetStartedHandler nsdListener;
    public final String serviceType;
    /**
     * start sets 1 and treats 1 and 2 as running; stop sets 3 and treats 3 and 4 as stopped.
     */
    public int state;
    public final String tag;
    public ServiceDiscoveryCallback discoveryListener;

    public BonjourDiscovery(Context context, String str) {
        super();
        this.tag = BonjourDiscovery.class.getCanonicalName();
        this.state = 0;
        this.nsdListener = new GetStartedHandler(this);
        Logger2.logTrace(tag);
        this.serviceType = str;
        // The result may be null; startDiscovery checks for that before any use.
        NsdManager nsdManager = (NsdManager) context.getSystemService("servicediscovery");
        this.nsdManager = nsdManager;
        // Built from the application context; the lock is not held until startDiscovery acquires
        // it.
        this.multicastLock = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).createMulticastLock("BONJOUR_DISCOVERY_WIFI_LOCK");
        Logger2.logTrace(tag);
    }

    public static void releaseMulticastLock(BonjourDiscovery bonjourDiscovery) {
        synchronized (bonjourDiscovery) {
            try {
                WifiManager.MulticastLock multicastLock = bonjourDiscovery.multicastLock;
                if (multicastLock != null && multicastLock.isHeld()) {
                    bonjourDiscovery.multicastLock.release();
                    bonjourDiscovery.multicastLock = null;
                    Logger2.logTrace(bonjourDiscovery.tag);
                }
            } catch (RuntimeException e) {
                Logger2.logTrace(bonjourDiscovery.tag);
            }
        }
    }

    public final void startDiscovery() {
        Logger2.logTrace(tag);
        NsdManager nsdManager = this.nsdManager;
        if (nsdManager != null) {
            Logger2.logTrace(tag);
            synchronized (this) {
                try {
                    WifiManager.MulticastLock multicastLock = this.multicastLock;
                    // Acquiring only when not held keeps one acquire per release, since a
                    // multicast lock is reference-counted by default.
                    if (multicastLock != null && !multicastLock.isHeld()) {
                        this.multicastLock.acquire();
                        Logger2.logTrace(tag);
                    }
                } catch (RuntimeException e) {
                    Logger2.logTrace(tag);
                }
            }
            Logger2.logTrace(tag);
            // Results reach nsdListener.
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, nsdListener);
            Logger2.logTrace(tag);
            return;
        }
        Logger2.logTrace(tag);
        Logger2.logTrace(tag);
    }

    public final synchronized void start(ServiceDiscoveryCallback serviceDiscoveryCallback) {
        Logger2.logTrace(tag);
        discoveryListener = serviceDiscoveryCallback;
        int state = this.state;
        // From state 0, 4 or any other value discovery starts; from 3 the state becomes 1 without
        // starting discovery.
        if (state != 1 && state != 2) {
            if (state != 3) {
                Logger2.logTrace(tag);
                startDiscovery();
                Logger2.logTrace(tag);
            }
            Logger2.logTrace(tag);
            state = 1;
            this.state = state;
        } else {
            Logger2.logTrace(tag);
        }
        Logger2.logTrace(tag);
    }

    public final synchronized void stop() {
        Logger2.logTrace(tag);
        int state = this.state;
        if (state != 3 && state != 4) {
            // In state 1 stopServiceDiscovery is skipped; from 0, 2 or any other value it is
            // called.
            if (state != 1) {
                NsdManager nsdManager = this.nsdManager;
                if (nsdManager != null) {
                    nsdManager.stopServiceDiscovery(nsdListener);
                } else {
                    Logger2.logTrace(tag);
                }
            }
            state = 3;
            this.state = state;
        } else {
            Logger2.logTrace(tag);
        }
        Logger2.logTrace(tag);
    }
}
