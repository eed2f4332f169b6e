package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.net.nsd.NsdManager;

import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ui.DispatchRunnable;

/**
 * The handler of the gateway's observe notifications: each one is routed by its URI (case 2 of
 * app.ui.DispatchRunnable) to the ObserveDataManager on the executor. Built with a Context, it is the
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

    /** The observe handler (kind 10). */
    public AccessoryListManager(int kind, boolean unused) {
        this.kind = kind;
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
        executor.execute(new DispatchRunnable(2, this, response));
    }

    /** A failed notification changes nothing; the connection task re-subscribes after reconnecting. */
    @Override
    public void onError(String requestUri, int statusCode) {
    }
}
