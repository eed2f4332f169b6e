/*
 * Implements the platform discovery callbacks for one BonjourDiscovery, keeping its integer state
 * field in step with what NsdManager reports and forwarding results to its discoveryListener. The
 * started and stopped callbacks read and write state while holding a lock on
 * discoverer.nsdListener: state 3 turns a fresh start into an immediate stop, and state 1 turns a
 * stop into a new start. Failure callbacks only reset state, and found or lost services are passed
 * straight on.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.analytics.Logger2;

/**
 * Moves discoverer.state on each NsdManager callback and passes the results on to
 * discoverer.discoveryListener.
 */
public final class GetStartedHandler implements NsdManager.DiscoveryListener {
    public final BonjourDiscovery discoverer;

    public GetStartedHandler(BonjourDiscovery discoverer) {
        this.discoverer = discoverer;
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        Logger2.logTrace(discoverer.tag);
        // Both failure callbacks set state to 0 and make no call to discoveryListener, so a failed
        // start or stop is reported only through the state value.
        discoverer.state = 0;
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        Logger2.logTrace(discoverer.tag);
        discoverer.state = 0;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        Logger2.logTrace(discoverer.tag);
        // Locking discoverer.nsdListener keeps the state check and the write together against other
        // code that locks the same object.
        synchronized (discoverer.nsdListener) {
            if (discoverer.state == 3)
            {
                // state 3: stop the discovery that has just started
                discoverer.state = 4;
                Logger2.logTrace(discoverer.tag);

                // With no nsdManager the stop call is skipped and only a trace is logged, yet
                // state has already been moved to 4.
                if (discoverer.nsdManager != null) {
                    discoverer.nsdManager.stopServiceDiscovery(discoverer.nsdListener);
                } else {
                    Logger2.logTrace(discoverer.tag);
                }

                Logger2.logTrace(discoverer.tag);
            }
            else
            {
                // Any state other than 3 counts as a normal start, so state becomes 2 and only on
                // this path is discoveryListener told that discovery started.
                discoverer.state = 2;
                discoverer.discoveryListener.onDiscoveryStarted();
            }
        }
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        Logger2.logTrace(discoverer.tag);
        synchronized (discoverer.nsdListener) {
            if (discoverer.state == 1)
            {
                // state 1: start the discovery again
                discoverer.state = 2;
                Logger2.logTrace(discoverer.tag);
                // startDiscovery runs inside the synchronized block, so the lock on nsdListener is
                // held for the whole restart call.
                discoverer.startDiscovery();
                Logger2.logTrace(discoverer.tag);
            }
            else
            {
                // Any state other than 1 ends the cycle: state is set to 4 before the multicast
                // lock is released and before discoveryListener hears of the stop, so state
                // already reads 4 while the listener runs.
                discoverer.state = 4;
                BonjourDiscovery.releaseMulticastLock(discoverer);
                discoverer.discoveryListener.onDiscoveryStopped();
            }
        }

    }

    @Override
    public void onServiceFound(NsdServiceInfo nsdServiceInfo)
    {
        Logger2.logTrace(discoverer.tag);
        BonjourDiscovery.releaseMulticastLock(discoverer);
        discoverer.discoveryListener.onServiceFound(nsdServiceInfo);
        Logger2.logTrace(discoverer.tag);
    }

    @Override
    public void onServiceLost(NsdServiceInfo nsdServiceInfo)
    {
        Logger2.logTrace(discoverer.tag);
        discoverer.discoveryListener.onServiceLost(nsdServiceInfo);
        Logger2.logTrace(discoverer.tag);
    }
}
