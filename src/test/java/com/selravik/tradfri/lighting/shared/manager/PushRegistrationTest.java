package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.GatewayStandIn;
import standin.KeyStoreStandIn;

/** The phone's push token registered with the gateway (POST /15011/9124), and unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegistrationTest {

    @Test
    public void pushTokenIsRegisteredWithTheGatewayAndUnregistered() throws Exception {
        KeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        AppComponents.instance = null;
        LightingController.instance = null;
        AppDataManager.instance = null;
        AppComponents.getInstance(context).setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        LightingController controller = LightingController.getInstance(context);

        controller.createGroup("push-token-1", "app-uid-1", true);
        GatewayConnectionTest.await(() -> GatewayStandIn.get().at("15011/9124").has("9125"));
        JsonObject registration = GatewayStandIn.get().at("15011/9124");
        assertEquals("push-token-1", registration.get("9125").getAsString());
        assertEquals("app-uid-1", registration.get("9127").getAsString());
        assertEquals(1, registration.get("9129").getAsInt());

        // Disconnecting takes the token back
        controller.createGroup("push-token-1", "app-uid-1", false);
        GatewayConnectionTest.await(() -> GatewayStandIn.get().at("15011/9124").get("9129").getAsInt() == 0);
        app.coap.CoapManager.reset();
    }
}
