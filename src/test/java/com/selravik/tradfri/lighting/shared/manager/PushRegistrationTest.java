package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GatewayStandIn;
import standin.ShadowFirebaseMessaging;

/** The phone's push token registered with the gateway (POST /15011/9124) as the home screen starts, once, and unregistered. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void homeStartRegistersThePushTokenWithTheGatewayAndDisconnectUnregistersIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        GatewayConnectionTest.await(() -> store.getGatewayDetails() != null);
        app.analytics.FragmentNavigator.getInstance(context).getAppState().gwUuid = "app-uid-1";

        ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
        GatewayConnectionTest.await(() -> GatewayStandIn.get().at("15011/9124").has("9125")
                && ShadowFirebaseMessaging.token.equals(GatewayStandIn.get().at("15011/9124").get("9125").getAsString()));
        JsonObject registration = GatewayStandIn.get().at("15011/9124");
        assertEquals("app-uid-1", registration.get("9127").getAsString());
        assertEquals(1, registration.get("9129").getAsInt());
        assertEquals(ShadowFirebaseMessaging.token, app.analytics.FragmentNavigator.getInstance(context).getPushToken());

        // The gateway's acceptance is recorded: the next home start registers nothing again
        GatewayConnectionTest.await(() -> app.analytics.FragmentNavigator.getInstance(context).isDeviceRegistered());
        home.pause().stop().destroy();
        registration.remove("9125");
        home = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Thread.sleep(2000);
        assertFalse(registration.has("9125"));

        // Disconnecting takes the token back
        LightingController.getInstance(context).createGroup(ShadowFirebaseMessaging.token, "app-uid-1", false);
        GatewayConnectionTest.await(() -> GatewayStandIn.get().at("15011/9124").get("9129").getAsInt() == 0);
        GatewayConnectionTest.await(() -> !app.analytics.FragmentNavigator.getInstance(context).isDeviceRegistered());
        home.pause().stop().destroy();
        app.coap.CoapManager.reset();
    }
}
