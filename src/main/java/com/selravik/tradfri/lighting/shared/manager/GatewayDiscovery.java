/*
 * Finds gateways advertised on the local network as "_coap._udp." services and resolves them on
 * request, reporting outcomes as broadcast intents. Found services sit in a string-keyed map that
 * isDiscovered and resolveGateway both read. resolveGateway hands one service to the NsdManager
 * held by an AccessoryListManager. The caller's callback is wrapped in an AuthHandler, and a
 * GatewayResolveListener receives the asynchronous answer. A one-thread scheduler and a runnable
 * that calls stop are kept for ending discovery after a delay.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.dispatch2.AuthHandler;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class GatewayDiscovery extends BonjourDiscovery
{
    public final String                            TAG                 = GatewayDiscovery.class.getCanonicalName();
    public final AppDataManager settings;
    /**
     * Services found so far; isDiscovered tests its keys and resolveGateway fetches the service to
     * resolve from it.
     */
    public final HashMap<String, NsdServiceInfo>   discoveredServices  = new HashMap<>();
    public final ScheduledExecutorService          scheduler           = Executors.newScheduledThreadPool(1);
    public final AccessoryListManager   resolveListenerFactory;
    public final GatewayBroadcaster                broadcaster;
    /**
     * Calls stop when run, so it can be handed to scheduler; timeoutFuture can hold the resulting
     * handle.
     */
    public final Runnable           timeoutRunnable     = this::stop;

    public ScheduledFuture                         timeoutFuture;

    public GatewayDiscovery(final Context                       context)
    {
        // The service type passed up to the superclass is the DNS-SD name for CoAP over UDP.
        super(context, "_coap._udp.");
        Logger2.logTrace(TAG);
        this.settings                   = FragmentNavigator.getInstance(context);
        this.broadcaster                = GatewayBroadcaster.getInstance(context);
        this.resolveListenerFactory     = new AccessoryListManager(context, 0);
        Logger2.logTrace(TAG);
    }

    // Takes the part after "gw:" or the first "-" of a service name.
    public static String getGatewayId(final GatewayDiscovery discovery, final String serviceName)
    {
        Logger2.logTrace(discovery.TAG);
        final String[] parts;
        // With the "gw:" prefix the name is split on colons, so "gw:abc" gives ["gw", "abc"].
        // Otherwise it is split on hyphens, so "name-abc-def" gives "abc" as element 1, not
        // "abc-def".
        if (!TextUtils.isEmpty(serviceName) && serviceName.startsWith("gw:"))
        {
            parts = serviceName.split(":");
        }
        else
        {
            parts = serviceName.split("-");
        }
        // A name with no separator splits into one element, and the method returns null.
        if (parts.length > 1)
        {
            return AppUtils.formatIdentifier(parts[1]);
        }
        return null;
    }

    public static void broadcastIdleState(final GatewayDiscovery discovery, final int resolved)
    {
        // This method, broadcastResolved and broadcastTimeout differ only in the action string.
        // Each carries the same integer "RESOLVED" extra.
        final Intent intent = new Intent("action.gateway.resolved.idle.state");
        intent.putExtra("RESOLVED", resolved);
        discovery.broadcaster.sendIntent(intent);
    }

    public static void broadcastResolved(final GatewayDiscovery discovery, final int resolved)
    {
        final Intent intent = new Intent("action.gateway.resolved");
        intent.putExtra("RESOLVED", resolved);
        discovery.broadcaster.sendIntent(intent);
    }

    public final boolean isDiscovered(final String gatewayId)
    {
        Logger2.logTrace(TAG);

        // A null or empty id asks whether any gateway at all has been found.
        if (TextUtils.isEmpty(gatewayId))
        {
            return this.discoveredServices.size() > 0;
        }
        else
        {
            return this.discoveredServices.containsKey(gatewayId);
        }
    }

    public final void resolveGateway(final String name, final ResultCallback resultCallback)
    {
        Logger2.logTrace(TAG);
        final NsdServiceInfo service = discoveredServices.get(name);
        // The caller's callback is wrapped with request code 12 before being passed to the resolve
        // listener.
        final AuthHandler receiver = new AuthHandler(12, this, resultCallback, false);
        final AccessoryListManager listManager = this.resolveListenerFactory;
        final String listTag = (String) listManager.tag;
        Logger2.logTrace(listTag);
        ((NsdManager) listManager.nsdManager).resolveService(service, new GatewayResolveListener(listManager, service, receiver));
        Logger2.logTrace(listTag);
        Logger2.logTrace(TAG);
    }

    public final void broadcastTimeout(final int resolved)
    {
        final Intent intent = new Intent("action.gateway.resolved.request.timeout");
        intent.putExtra("RESOLVED", resolved);
        this.broadcaster.sendIntent(intent);
    }

}
