/*
 * An unbound service that, each time it is started, sends an in-process broadcast asking listeners
 * to re-register their observers. Nothing happens until a receiver subscribes to that action
 * through LocalBroadcastManager.
 */
package com.selravik.tradfri.lighting.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.Logger2;

/**
 * Service that broadcasts a request to re-register observers when started.
 */

public class ObserverService extends Service {
    private final String tag = ObserverService.class.getCanonicalName();

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        //Do nothing
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Logger2.logDebug(tag);

        // Only receivers registered with LocalBroadcastManager under this exact action string hear
        // it.
        Intent re_register_intent = new Intent("action.re_register.observer");
        LocalBroadcastManager.getInstance(this).sendBroadcast(re_register_intent);

        return super.onStartCommand(intent, flag, startId);
    }
}
