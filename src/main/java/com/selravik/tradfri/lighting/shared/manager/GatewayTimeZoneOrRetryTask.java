/*
 * Runs one of two actions picked by the type code given at construction, casting the stored target
 * to what that action needs. Type 0 sends the stored time zone offset to the gateway as a details
 * update through the API manager's commissioning requester. Any other type ignores the offset and
 * makes a call on an object reached through the target's fields. That call passes the constant
 * 1011 and a new object built from 28.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.GatewayDetails;

import app.analytics.Logger2;
import app.scene.u1_2;
import network.requests.CommissioningRequester;

import java.util.ArrayList;

public final class GatewayTimeZoneOrRetryTask implements Runnable {
    public final int type;
    public final Object target;
    public final long timeZoneOffset;

    public GatewayTimeZoneOrRetryTask(int type, long timeZoneOffset, Object target) {
        this.type = type;
        this.target = target;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public void run() {
        switch(type) {
            case 0: {
                ApiManager owner = ((ApiManager) target);
                Logger2.release();
                CommissioningRequester deviceService = owner.deviceService;
                GatewayDetails details = new GatewayDetails();
                // Only the offset is set on the fresh details object, and the one-key list goes
                // with it to updateGatewayDetails.
                details.setGatewayLocalTimeZoneOffset(timeZoneOffset);
                ArrayList<String> list = new ArrayList<>();
                list.add("9236");
                deviceService.updateGatewayDetails(details, list);
                break;
            }
            default: {
                u1_2 player = ((e8.x_2) target).b;
                f6.e_2 analyticsCollector = player.i.r;
                analyticsCollector.K(analyticsCollector.J(), 1011, new a1.d_2(28));
                break;
            }
        }
    }
}
