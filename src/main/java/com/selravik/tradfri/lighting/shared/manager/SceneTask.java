/*
 * Runs one scene or remote configuration job for the controller, chosen by kind, on whatever
 * thread calls run. Kinds 0, 1, 5 and the default build requests on the scene service's
 * CoapConnection. Kind 0 is logged as deleteScene, kind 1 as updateMood, kind 5 is sent
 * asynchronously with the reply going to the service callback, and the default kind is logged as
 * createScene. Kinds 0, 1 and the default wait for the response and pass it to logResponse. Kinds
 * 2 to 4 call the remote service's fetchConfig with the two string fields and deliver the result
 * in a Bundle to that service's callback.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;
import network.requests.ConfigFetcher;
import network.requests.RequestBase;
import network.requests.SceneShortcutRequests;
import app.data3.Connection;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Runs one of the scene and market-data jobs of the controller, selected by kind.
public final class SceneTask implements Runnable {

    public final LightingController owner;
    /**
     * Outside kinds 2 to 4 these two strings address a scene. For kinds 2 to 4 they are only the
     * two arguments to fetchConfig, and for the default kind sceneId becomes the new scene's name.
     */
    public final String sceneId;
    public final String gatewayId;
    public final int kind;

    public SceneTask(LightingController owner, String sceneId, String gatewayId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.sceneId = sceneId;
        this.gatewayId = gatewayId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                RequestBase requests = owner.sceneService;
                // If sceneId is null, empty or only whitespace, nothing is sent; for example "  "
                // trims to length 0 and is skipped. gatewayId is not checked here.
                if (sceneId != null && sceneId.trim().length() > 0) {
                    NetworkRequest request = new NetworkRequest();
                    request.setRequestUrl(UrlBuilder.scenePath(gatewayId, sceneId));
                    request.setTimeout(5000L);
                    request.setRequestType(3);
                    requests.logResponse("deleteScene DElETE", sceneId,
                            ((CoapConnection) requests.getClient()).sendRequest(request));
                }
                break;
            }

            case 1: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                SceneShortcutRequests requests = owner.sceneService;
                // Both strings must be non-null; unlike kind 0, an empty or blank sceneId still
                // gets through.
                if (sceneId != null && gatewayId != null) {
                    Scene scene = new Scene();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("9068");
                    list.add("9203");
                    // A fresh Scene gets only these two values, and the key list is handed to the
                    // exclusion strategy that Gson asks about each field while serializing.
                    scene.setIkeaMoods(4);
                    scene.setCoapVersion("1.1");
                    String s = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list))
                            .create().toJson(scene);
                    Logger2.logDebug(requests.tag);
                    NetworkRequest request = new NetworkRequest();
                    request.setRequestUrl(UrlBuilder.scenePath(gatewayId, sceneId));
                    request.setTimeout(5000L);
                    request.setPayload(s.getBytes(Charset.defaultCharset()));
                    request.setRequestType(2);
                    requests.logResponse("updateMood PUT", s,
                            ((CoapConnection) requests.getClient()).sendRequest(request));
                }
                break;
            }

            case 2: {
                ConfigFetcher fetcher = owner.remoteService;
                Bundle bundle = new Bundle();
                // fetchConfig runs on the calling thread before the callback fires with result 30;
                // kinds 3 and 4 differ only in the bundle key and result code, 31 and 27.
                bundle.putString("SUPPORTED_MARKET_PRODUCTS", fetcher.fetchConfig(sceneId, gatewayId));
                fetcher.callback.onResult(fetcher, 30, bundle);
                break;
            }

            case 3: {
                ConfigFetcher fetcher = owner.remoteService;
                Bundle bundle = new Bundle();
                bundle.putString("SUPPORTED_MARKET_LINK", fetcher.fetchConfig(sceneId, gatewayId));
                fetcher.callback.onResult(fetcher, 31, bundle);
                break;
            }

            case 4: {
                ConfigFetcher fetcher = owner.remoteService;
                Bundle bundle = new Bundle();
                bundle.putString("WHATS_NEW_SUPPORTED_PRODUCTS", fetcher.fetchConfig(sceneId, gatewayId));
                fetcher.callback.onResult(fetcher, 27, bundle);
                break;
            }

            // Sends without waiting; the reply goes to the requester's callback with gatewayId as the
            // group. Unlike kinds 1 and default, neither id is checked for null here.
            case 5: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                SceneShortcutRequests requests = owner.sceneService;
                NetworkRequest request = new NetworkRequest();
                request.setTimeout(5000L);
                request.setRequestUrl(UrlBuilder.scenePath(gatewayId, sceneId));
                request.setRequestType(0);
                String tag = requests.tag;
                request.getRequestUrl();
                Logger2.logDebug(tag);
                Connection client = requests.getClient();
                // The handler reads this local when the reply arrives, which can be after run has
                // already returned.
                final String groupId = gatewayId;
                NetworkResponseHandler callback = new NetworkResponseHandler() {
                    @Override
                    public void onSuccess(ObserverResponseWrapper response) {
                        // The scene goes to the store as result 1 with its group; a failure is result 2.
                        if (response.isSuccess() && response.getPayloadString() != null) {
                            Bundle data = new Bundle();
                            data.putString("RESPONSE_PAYLOAD", response.getPayloadString());
                            data.putString("GROUP_ID", groupId);
                            requests.callback.onResult(requests, 1, data);
                        } else {
                            requests.callback.onResult(requests, 2, null);
                        }
                    }

                    @Override
                    public void onError(String error, int statusCode) {
                        // The error text and status code are dropped; this is reported as result 2
                        // with no data, the same as an unsuccessful or empty reply.
                        requests.callback.onResult(requests, 2, null);
                    }
                };
                ((CoapConnection) client).sendAsync(request, callback);
                break;
            }

            default: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                SceneShortcutRequests requests = owner.sceneService;
                if (sceneId != null && gatewayId != null) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("9001");
                    list.add("9058");
                    Scene scene = new Scene();
                    // The new scene carries only the active flag 1 and the name taken from
                    // sceneId, and the other key list goes to the exclusion strategy.
                    scene.setIsActive(1);
                    scene.setName(sceneId);
                    String s = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list))
                            .create().toJson(scene);
                    Logger2.logDebug(requests.tag);
                    NetworkRequest request = new NetworkRequest();
                    // The scene path is not used here; the POST goes to /15005/ plus gatewayId, so
                    // gatewayId 131073 gives /15005/131073.
                    request.setRequestUrl("/15005/".concat(gatewayId));
                    request.setTimeout(5000L);
                    request.setPayload(s.getBytes(Charset.defaultCharset()));
                    request.setRequestType(1);
                    requests.logResponse("createScene POST", s,
                            ((CoapConnection) requests.getClient()).sendRequest(request));
                }
                break;
            }
        }
    }
}
