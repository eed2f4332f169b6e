/*
 * Runs one of two gateway calls on whatever thread executes it, picked by the constructor used.
 * Mode 0 sends a PUT to /15004/<appUid> whose HSGroup body carries the on/off flag and a scene id
 * parsed from token. Mode 1 POSTs a notification-token registration to /15011/9124 and, on a
 * successful reply, stores the enabled flag. Both build their JSON with Gson, passing the
 * exclusion strategy a list of keys for that request, and both send it synchronously.
 */
package com.selravik.tradfri.lighting.shared.manager;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.NotificationTokenRequestModel;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;
import network.requests.CommissioningRequester;
import network.requests.SceneShortcutRequests;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ActionBroadcastReceiver implements Runnable {
	public final LightingController manager;
	public final int mode;// 0 for Group Scene activation, 1 for NotificationToken
	public final String token;
	public final String appUid;
	public final boolean enabled;

	/**
	 * Builds a mode-0 task; token must hold a decimal integer, because run parses it with
	 * Integer.parseInt and throws NumberFormatException otherwise.
	 */
	public ActionBroadcastReceiver(final LightingController deviceControllerManager, final String token, final String appUid, final boolean enabled) {
		this.mode = 0;
		this.manager = deviceControllerManager;
		this.token = token;
		this.appUid = appUid;
		this.enabled = enabled;
	}

	/**
	 * Builds a mode-1 task; only the parameter order (boolean first) tells it apart from the other
	 * constructor, so swapping arguments silently selects the other mode.
	 */
	public ActionBroadcastReceiver(final LightingController manager, final boolean enabled, final String token, final String appUid) {
		this.mode = 1;
		this.manager = manager;
		this.enabled = enabled;
		this.token = token;
		this.appUid = appUid;
	}

	@Override
	public final void run() {
		// The flag goes on the wire as a number: enabled=false gives onOff 0 in mode 0 and
		// registrationType 0 in mode 1.
		final int active = enabled ? 1 : 0;
		switch(this.mode){
			case 0 : {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				SceneShortcutRequests sceneService = this.manager.sceneService;
				// With a null appUid or token nothing is sent and the task ends quietly.
				if (this.appUid != null && this.token != null) {
					HSGroup group = new HSGroup();
					group.setOnOff(active);
					// For example token "12" becomes scene id 12.
					group.setSceneId(Integer.parseInt(this.token));
					group.setInstanceId(this.appUid);
					NetworkRequest request = new NetworkRequest();
					request.setRequestUrl("/15004/".concat(this.appUid));
					request.setTimeout(5000L);
					// Gson asks the exclusion strategy about each field, so this list decides
					// which fields the JSON leaves out for this request.
					ArrayList<String> excluded = new ArrayList<>();
					excluded.add("5850");
					excluded.add("9039");
					String payload = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(excluded))
							.create().toJson(group);
					Logger2.logDebug(sceneService.tag);
					request.setPayload(payload.getBytes(Charset.defaultCharset()));
					// Type 2 is logged below as a PUT; mode 1 uses type 1 and logs a POST.
					request.setRequestType(2);
					// The scene service's client must be a CoapConnection or this cast throws
					// ClassCastException; the call blocks for up to the 5000 ms timeout.
					NetworkResponse response = ((CoapConnection) sceneService.getClient()).sendRequest(request);
					sceneService.handleResponseError(response);
					sceneService.logResponse("activateScene PUT", payload, response);
				}
				return;
			}
			default:{
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				// The registration event is logged before the request, so it is recorded whatever
				// the gateway replies.
				this.manager.syncManager.logPushRegistration(1264, 1, active);
				CommissioningRequester deviceService = this.manager.deviceService;
				NotificationTokenRequestModel model = new NotificationTokenRequestModel();
				ArrayList<String> excluded = new ArrayList<>();
				excluded.add("9127");
				excluded.add("9125");
				excluded.add("9126");
				excluded.add("9128");
				excluded.add("9129");
				model.setAppUid(this.appUid);
				model.setToken(this.token);
				model.setDeviceType(0);
				model.setNotificationType(1);
				model.setRegistrationType(active);
				String payload = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(excluded)).create()
						.toJson(model);
				Logger2.logDebug(deviceService.tag);
				NetworkRequest request = new NetworkRequest();
				request.setRequestUrl("/15011/9124");
				// Registration gets 20000 ms, four times the 5000 ms used for scene activation.
				request.setTimeout(20000L);
				request.setPayload(payload.getBytes(Charset.defaultCharset()));
				request.setRequestType(1);
				NetworkResponse response = deviceService.executeRequest(request);
				// Only a non-null response is logged, and unlike mode 0 handleResponseError is not
				// called.
				if (response != null) {
					deviceService.logResponse("notificationTokenRegistration POST", payload, response);
				}
				// What the gateway took is recorded (DEVICE_REGISTRATION), so a token is registered once
				if (response != null && response.isSuccess()) {
					app.analytics.FragmentNavigator.getInstance(this.manager.store.context).setDeviceRegistration(this.enabled);
				}
				return;
			}
		}
	}
}
