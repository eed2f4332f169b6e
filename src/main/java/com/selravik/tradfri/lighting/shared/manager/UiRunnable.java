/*
 * Sends a scene to the gateway synchronously through the scene service's client. Mode 0 POSTs the
 * buildSceneJson payload to /15005/<sceneId> and logs it as createScene. Any other mode PUTs the
 * same payload to the group-scene URL for sceneId and the scene's instance id, and logs it as
 * updateScene. Both paths skip when scene or sceneId is null, use a 5000 ms timeout, and check the
 * response for errors before logging it.
 */
package com.selravik.tradfri.lighting.shared.manager;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import network.requests.SceneShortcutRequests;

import java.nio.charset.Charset;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UiRunnable implements Runnable {
	public final LightingController manager;
	/**
	 * 0 means create; every other value falls to the default branch and updates.
	 */
	public final int mode;
	public final Scene scene;
	public final String sceneId;

	public UiRunnable(final LightingController manager1, final Scene scene, final String sceneId, final int mode) {
		this.mode = mode;
		this.manager = manager1;
		this.scene = scene;
		this.sceneId = sceneId;
	}

	@Override
	public final void run() {
		switch(this.mode){
			case 0 : {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				if (this.scene != null) this.scene.getName();
				Logger2.release();
				SceneShortcutRequests sceneService = this.manager.sceneService;
				// Without both a scene and an id, nothing is sent.
				if (this.scene != null && this.sceneId != null) {
					String payload = SceneShortcutRequests.buildSceneJson(this.scene);
					Logger2.logDebug(sceneService.tag);
					NetworkRequest request = new NetworkRequest();
					request.setRequestUrl("/15005/".concat(this.sceneId));
					request.setTimeout(5000L);
					request.setPayload(payload.getBytes(Charset.defaultCharset()));
					request.setRequestType(1);
					// The client must be a CoapConnection or this cast throws ClassCastException.
					NetworkResponse response = ((CoapConnection) sceneService.getClient()).sendRequest(request);
					sceneService.handleResponseError(response);
					sceneService.logResponse("createScene POST", payload, response);
				}
				return;
			}
			default:{
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				if (this.scene != null) this.scene.getName();
				Logger2.release();
				SceneShortcutRequests sceneService = this.manager.sceneService;
				if (this.scene != null && this.sceneId != null) {
					String payload = SceneShortcutRequests.buildSceneJson(this.scene);
					Logger2.logDebug(sceneService.tag);
					NetworkRequest request = new NetworkRequest();
					// Here sceneId fills the group part of the URL, and the scene part comes from
					// the scene's own instance id.
					request.setRequestUrl(UrlBuilder.groupSceneUrl(this.sceneId, this.scene.getInstanceId()));
					request.setTimeout(5000L);
					request.setPayload(payload.getBytes(Charset.defaultCharset()));
					request.setRequestType(2);
					NetworkResponse response = ((CoapConnection) sceneService.getClient()).sendRequest(request);
					sceneService.handleResponseError(response);
					sceneService.logResponse("updateScene PUT", payload, response);
				}
				return;
			}
		}
	}
}
