/*
 * Keeps one lazily created LocalBroadcastManager wrapper, so intents reach only receivers
 * registered within the same app process.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GatewayBroadcaster {
	public static GatewayBroadcaster instance;
	public final LocalBroadcastManager broadcastSender;

	public GatewayBroadcaster(Context context) {
		this.broadcastSender = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * The context matters only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static GatewayBroadcaster getInstance(Context context) {
		if (instance == null)
			instance = new GatewayBroadcaster(context);
		return instance;
	}

	public void sendIntent(Intent intent) {
		// When no LocalBroadcastManager was obtained, the intent is silently dropped.
		if (this.broadcastSender != null)
			this.broadcastSender.sendBroadcast(intent);
	}
}
