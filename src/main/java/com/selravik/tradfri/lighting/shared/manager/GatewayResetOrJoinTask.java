/*
 * Sends one of two gateway commands through the owner's commissioning requester and reports the
 * outcome to the requester's callback as a Bundle of booleans. Type 0 sends a request to the reset
 * path with a 15 second timeout and reports under result code 4. Any other type sets the classic
 * join mode in the gateway details and reports under result code 24. In both branches the callback
 * fires only when a response arrives, and success means the CoAP response code is in the success
 * class.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;

import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;

import app.analytics.Logger2;
import network.requests.CommissioningRequester;

import java.util.ArrayList;

import org.eclipse.californium.core.coap.CoAP;

public final class GatewayResetOrJoinTask implements Runnable {
    public final int type;
    public final LightingController owner;
    public final boolean enabled;

    public GatewayResetOrJoinTask(LightingController owner, boolean enabled, int type) {
        this.type = type;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Logger2.release();
        CommissioningRequester deviceService = owner.deviceService;
        switch (type) {
            case 0: {
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9031");
                request.setTimeout(15000L);
                request.setRequestType(1);
                NetworkResponse response = deviceService.executeRequest(request);
                if (response != null) {
                    boolean success = CoAP.ResponseCode.isSuccess(response.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("GATEWAY_RESPONSE_SOFT_RESET", success);
                    // The enabled flag is echoed back unchanged next to the reset result, so the
                    // callback gets both in one bundle.
                    bundle.putBoolean("IS_DTLS_EXTENSION_SOFT_RESET", enabled);
                    deviceService.callback.onResult(deviceService, 4, bundle);
                    // Logging runs after the callback, so a callback that throws skips this log
                    // line.
                    deviceService.logResponse("resetGateway POST", " no payload ", response);
                }
                break;
            }
            default: {
                GatewayDetails details = new GatewayDetails();
                ArrayList<String> list = new ArrayList<>();
                list.add("9062");
                // Enabled sets the join mode to 180 and disabled sets it to 0. The one-key list
                // travels with the details to sendGatewayDetails.
                if (enabled) {
                    details.setClassicJoinMode(180);
                } else {
                    details.setClassicJoinMode(0);
                }
                NetworkResponse response = deviceService.sendGatewayDetails(details, list);
                // A null response sends no callback at all, so a listener waiting on code 24 hears
                // nothing.
                if (response != null) {
                    boolean success = CoAP.ResponseCode.isSuccess(response.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ENABLE_CLASSIC_JOIN_GATEWAY_RESPONSE", success);
                    deviceService.callback.onResult(deviceService, 24, bundle);
                }
                break;
            }
        }
    }


}
