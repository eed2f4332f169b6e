/*
 * Runs background jobs for AppComponents, chosen by kind, mostly opening observations through the
 * shared CoapManager and refreshing stored state. Kind 0 and the default kind observe fixed paths
 * with the relation manager's listener and keep each returned handle in that manager's matching
 * field. Kind 0 then refreshes group scenes and observers, starts hub config observation and
 * clears the smart task store's pendingLoad flag. Kind 3 does only that last part. Kinds 2 and 4
 * pass every stored accessory or group to the gateway client to be named.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;

import app.analytics.Logger2;
import app.coap.CoapManager;


// Runs one of the app components' background jobs, selected by kind.
public final class SubscriptionTask implements Runnable {

    /**
     * owner provides the relation manager, the accessory and group maps, the smart task store and
     * the gateway client that the kinds use.
     */
    public final AppComponents owner;
    public final int kind;

    public SubscriptionTask(AppComponents owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ObservationManager manager = owner.relationManager;
                // manager.listener is read and cast again before each observe, so each path is
                // registered with whatever listener the manager holds at that moment.
                ObservationListener listener = (ObservationListener) manager.listener;
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15006");
                // observe returns a handle that is kept in the field for this path, one field per
                // observed path.
                manager.observation15006 = CoapManager.getInstance().observe(request, listener);
                ObservationListener listener1 = (ObservationListener) manager.listener;
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                NetworkRequest request1 = new NetworkRequest();
                request1.setRequestUrl("/15011/9124");
                manager.observation9124 = CoapManager.getInstance().observe(request1, listener1);
                // The refreshes run only after both observations are registered, and pendingLoad
                // is cleared only after observeHubConfig returns.
                owner.refreshGroupScenes();
                owner.refreshGroupObservers();
                manager.observeHubConfig();
                owner.smartTaskStore.pendingLoad = false;
                break;
            }

            case 1:
                owner.refreshGroupScenes();
                owner.refreshGroupObservers();
                break;

            case 2:
                // Accessories are named one at a time in the map's iteration order; an empty map
                // does nothing.
                for (HSAccessory accessory : owner.accessoriesById.values()) {
                    owner.getGatewayClient().nameAccessory(accessory);
                }
                break;

            case 3:
                // Same ending as kind 0, without opening the two observations or refreshing
                // groups.
                owner.relationManager.observeHubConfig();
                owner.smartTaskStore.pendingLoad = false;
                break;

            case 4:
                for (HSGroup group : owner.groupsById.values()) {
                    owner.getGatewayClient().nameGroup(group);
                }
                break;

            default: {
                ObservationManager manager = owner.relationManager;
                ObservationListener listener = (ObservationListener) manager.listener;
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/15012");
                // The three paths are observed in the order /15011/15012, /15004, /15001, each
                // handle kept in its own manager field.
                manager.observation15012 = CoapManager.getInstance().observe(request, listener);
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                ObservationListener listener1 = (ObservationListener) manager.listener;
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                NetworkRequest request1 = new NetworkRequest();
                request1.setRequestUrl("/15004");
                manager.observation15004 = CoapManager.getInstance().observe(request1, listener1);
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                ObservationListener listener2 = (ObservationListener) manager.listener;
                Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
                NetworkRequest request2 = new NetworkRequest();
                request2.setRequestUrl("/15001");
                manager.observation15001 = CoapManager.getInstance().observe(request2, listener2);
                break;
            }
        }
    }
}
