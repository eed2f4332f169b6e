package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.net.nsd.NsdManager;

import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import java.util.List;
import java.util.concurrent.ExecutorService;

import android.text.TextUtils;

import app.analytics.Logger2;
import app.data3.ConnectionCallbacks;

/**
 * The handler of the gateway's observe notifications: each one is routed by its URI (route) to
 * the ObserveDataManager on the executor. Built with a Context, it is the
 * factory of the NSD resolve listeners of gateway discovery instead.
 */
public class AccessoryListManager implements ObservationListener {
    public final int kind;
    public ExecutorService executor;
    public AppComponents components;
    public ObserveDataManager observeDataManager;
    public Object tag;
    public Object nsdManager;
    public List valueHolders;
    public Object gatewayRepository;

    /** The observe handler (kind 10). */
    public AccessoryListManager(int kind, boolean unused) {
        this.kind = kind;
    }

    /** The rows of a scene's failed devices (kind 28, MultiTypeAdapter's first mode): ValueHolders of settings the repository names. */
    public AccessoryListManager(int kind, Object gatewayRepository, List valueHolders) {
        this.kind = kind;
        this.gatewayRepository = gatewayRepository;
        this.valueHolders = valueHolders;
    }

    /** The NSD resolve listener factory of gateway discovery. */
    public AccessoryListManager(Context context, int kind) {
        this.kind = kind;
        this.tag = AccessoryListManager.class.getCanonicalName();
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    @Override
    public void onSuccess(ObserverResponseWrapper response) {
        if (observeDataManager == null) {
            observeDataManager = new ObserveDataManager(components);
        }
        executor.execute(() -> route(response));
    }

    /** Routes one notification by its URI to the callback of what it describes. */
    void route(ObserverResponseWrapper response) {
        final ObserverResponseWrapper observerResponseWrapper = response;
        // Only successful responses that carry a URI are routed; failures are dropped
        // without a callback.
        if (observerResponseWrapper == null || observerResponseWrapper.getRequestUri() == null || !observerResponseWrapper.isSuccess()) {
            return;
        }
        final String payloadString = observerResponseWrapper.getPayloadString();
        final String requestUri = observerResponseWrapper.getRequestUri();
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.q0");
        if (payloadString == null || TextUtils.isEmpty(payloadString)) {
            return;
        }
        final ConnectionCallbacks connectionCallbacksManager = observeDataManager;
        // Each exact collection path is tested before its prefix with a trailing slash. A
        // URI matching none of these is ignored.
        if (requestUri.equalsIgnoreCase("/15001")) {
            connectionCallbacksManager.onTokenRemoved(payloadString);
            return;
        } else if (requestUri.startsWith("/15001/")) {
            connectionCallbacksManager.onAccessoryChanged(payloadString);
            return;
        } else if (requestUri.equalsIgnoreCase("/15004")) {
            connectionCallbacksManager.onSceneRemoved(payloadString);
            return;
        } else {
            final boolean isSceneItem = requestUri.startsWith("/15004/");
            if (isSceneItem) {
                connectionCallbacksManager.onTokenSaved(payloadString);
                return;
            }
            if (requestUri.equalsIgnoreCase("/15010")) {
                connectionCallbacksManager.onDeviceAdded(payloadString);
                return;
            } else if (requestUri.startsWith("/15010/")) {
                connectionCallbacksManager.onDeviceRemoved(payloadString);
                return;
            } else if (requestUri.startsWith("/15005/")) {
                // For example, "/15005/123/456" splits into ["", "15005", "123", "456"],
                // length 4, and goes to onPairingResult. "/15005/123" has length 3 and
                // goes to onLoginError; both get "123".
                final String[] split = requestUri.split("/");
                if (split.length > 3) {
                    connectionCallbacksManager.onPairingResult(split[2], payloadString);
                    return;
                }
                connectionCallbacksManager.onLoginError(split[2], payloadString);
                return;
            } else if (requestUri.startsWith("/15011/15012")) {
                connectionCallbacksManager.onGroupChanged(payloadString);
                return;
            } else if (requestUri.startsWith("/15006")) {
                connectionCallbacksManager.onUpdateFinished(payloadString);
                return;
            } else {
                final boolean isUpdateInfo = requestUri.startsWith("/15011/9124");
                if (isUpdateInfo) {
                    connectionCallbacksManager.onUpdateAvailable(payloadString);
                    return;
                }
                return;
            }
        }
    }

    /** A failed notification changes nothing; the connection task re-subscribes after reconnecting. */
    @Override
    public void onError(String requestUri, int statusCode) {
    }
}
