/*
 * Updates a scene within a group on the gateway: it sets the name and can also mark the scene to
 * use the current light settings. It builds a Scene, serializes it with a Gson exclusion strategy
 * built from the chosen field keys, and sends it as a CoAP request to the URL for that scene and
 * group. The scene service's CoAP client carries the request, and the response goes straight to
 * logResponse.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;
import network.requests.SceneShortcutRequests;

import java.nio.charset.Charset;
import java.util.ArrayList;

public final class SceneUpdateTask implements Runnable {
    public final LightingController gateway;
    public final String sceneName;
    public final String groupId;
    public final String sceneId;
    public final boolean useCurrentLightSettings;

    public SceneUpdateTask(LightingController gateway, String sceneName, String groupId, String sceneId, boolean useCurrentLightSettings) {
        this.gateway = gateway;
        this.sceneName = sceneName;
        this.groupId = groupId;
        this.sceneId = sceneId;
        this.useCurrentLightSettings = useCurrentLightSettings;
    }

    @Override
    public void run() {
        Logger2.release();
        SceneShortcutRequests sceneService = gateway.sceneService;
        // All three values are required; if any is null the task returns without sending or
        // logging anything.
        if (groupId != null && sceneName != null && sceneId != null) {
            Scene scene = new Scene();
            ArrayList<String> list = new ArrayList<>();
            list.add("9001");
            scene.setName(sceneName);
            // The second key joins the list only when the flag is set, so the list holds either
            // one key or two.
            if (useCurrentLightSettings) {
                list.add("9070");
                scene.setUseCurrentLightSettings(1);
            }
            String payload = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list)).create()
                    .toJson(scene);
            Logger2.logDebug(sceneService.tag);
            NetworkRequest request = new NetworkRequest();
            // The URL is built from both ids, scene id first and group id second.
            request.setRequestUrl(UrlBuilder.buildSceneUrl(sceneId, groupId));
            request.setTimeout(5000L);
            request.setPayload(payload.getBytes(Charset.defaultCharset()));
            request.setRequestType(2);
            // The response is passed to logResponse without a null check.
            sceneService.logResponse("updateScene PUT", payload, ((CoapConnection) sceneService.getClient()).sendRequest(request));
        }
    }
}
