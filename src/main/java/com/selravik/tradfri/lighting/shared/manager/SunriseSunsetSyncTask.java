package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;

import java.nio.charset.Charset;

import app.coap.CoapManager;
import network.requests.RequestBase;

/**
 * Serializes the sunrise/sunset model to JSON, sends it to /15011/9210 with a 5 second timeout,
 * and passes the response to the owner's gatewayApi. The send happens inline on whichever thread
 * runs this.
 */
public final class SunriseSunsetSyncTask implements Runnable {
    public final int action;
    public final SmartTaskManager owner;
    public final SunriseSunsetModel sunriseModel;

    public SunriseSunsetSyncTask(SmartTaskManager owner, SunriseSunsetModel sunriseSunsetModel, int action) {
        this.action = action;
        this.owner = owner;
        this.sunriseModel = sunriseSunsetModel;
    }

    @Override
    public void run() {
        // Action 0 and every other value send the same URL and payload. They differ only in the
        // request type and in the label given to logResponse.
        switch (action) {
            case 0: {
                RequestBase gatewayApi = owner.gatewayApi;
                String payload = new Gson().toJson(sunriseModel);
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9210");
                request.setTimeout(5000L);
                // Encoded with the platform default charset, which is UTF-8 on Android.
                request.setPayload(payload.getBytes(Charset.defaultCharset()));
                request.setRequestType(2);
                // The label passed here names the operation for logResponse. The one below
                // differs so the two cases can be told apart.
                gatewayApi.logResponse("updateSunriseSunset POST", payload, CoapManager.getInstance().sendRequest(request));
                break;
            }
            default: {
                RequestBase gatewayApi = owner.gatewayApi;
                String payload = new Gson().toJson(sunriseModel);
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9210");
                request.setTimeout(5000L);
                request.setPayload(payload.getBytes(Charset.defaultCharset()));
                request.setRequestType(1);
                gatewayApi.logResponse("onboardSunriseSunset POST", payload, CoapManager.getInstance().sendRequest(request));
                break;
            }
        }
    }
}
