/*
 * Runs one of two gateway requests on whatever thread executes it, chosen by the type code given
 * at construction. Type 0 builds a small JSON map from the stored value, adds a timestamp in
 * seconds for values 1 and 2, sends it through the commissioning requester and logs the response.
 * Any other type treats the value as an accessory instance id. It serializes the accessory with a
 * Gson exclusion strategy built from a one-key list and sends it to the removal path through the
 * scene requester's CoAP client.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import network.requests.CommissioningRequester;
import network.requests.SceneShortcutRequests;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public final class GatewayLoggingOrRemoveTask implements Runnable {
    public final int type;
    public final LightingController owner;
    public final int value;

    public GatewayLoggingOrRemoveTask(LightingController owner, int value, int type) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        switch(type) {
            case 0: {
                CommissioningRequester deviceService = owner.deviceService;
                Gson gson = new Gson();
                HashMap<String, Object> map = new HashMap<>();
                // Integer division truncates milliseconds to whole seconds, e.g. 12345678 ms
                // becomes 12345.
                long timestamp = System.currentTimeMillis() / 1000L;
                // The timestamp key is added only for values 1 and 2; any other value sends the
                // value key alone.
                if (value == 1 || value == 2) {
                    map.put("9202", timestamp);
                }
                map.put("9201", value);
                String payload = gson.toJson(map);
                Logger2.release();
                NetworkResponse response = deviceService.sendPayload(payload);
                // When the send returns null, nothing is logged at all.
                if (response != null) {
                    deviceService.logResponse("updateGatewayLoggingState PUT", payload, response);
                    Logger2.logDebug(deviceService.tag);
                }
                break;
            }
            default: {
                SceneShortcutRequests sceneService = owner.sceneService;
                IPSODevice device = new HSAccessory();
                // The fresh accessory carries only the instance id set here, and the one-key list
                // below goes into the exclusion strategy used to serialize it.
                device.setInstanceIdInt(value);
                ArrayList<String> list = new ArrayList<>();
                list.add("9003");
                String payload = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list)).create()
                        .toJson(device);
                String tag = sceneService.tag;
                Logger2.logDebug(tag);
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9110/remove");
                request.setTimeout(5000L);
                request.setPayload(payload.getBytes(Charset.defaultCharset()));
                request.setRequestType(2);
                // Unlike type 0, this response reaches logResponse without a null check.
                NetworkResponse response = ((CoapConnection) sceneService.getClient()).sendRequest(request);
                sceneService.logResponse("removeShortcutButtonFromScene response: ", payload, response);
                Logger2.logDebug(tag);
                break;
            }
        }
    }
}
