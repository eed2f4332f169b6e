package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.syladex.ActionReceiverNamesKt;
import standin.GatewayStandIn;
import standin.KeyStoreStandIn;

/**
 * A voice assistant on the gateway as the integration screens drive it through the controller: the
 * identity id the backend gave pairs it (/15011/9095), the gateway details the integration list reads
 * then tell it is paired, and disabling it unpairs it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegrationPairingTest {

    private static int pairStatus() {
        return GatewayStandIn.get().at("15011/15012").get("9093").getAsInt();
    }

    @Test
    public void firstAssistantIsPairedShownAsPairedAndDisabled() throws Exception {
        KeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        AppComponents.instance = null;
        LightingController.instance = null;
        GatewayResponseReceiver.instance = null;
        GatewayBroadcaster.instance = null;
        AppDataManager.instance = null;
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        LightingController controller = LightingController.getInstance(context);

        ActionReceiverNamesKt.setAlexaCognitoId(controller, "eu-west-1:identity-1");
        GatewayConnectionTest.await(() -> pairStatus() == 1);
        assertEquals("eu-west-1:identity-1", GatewayStandIn.get().at("15011/9095").get("9101").getAsString());

        // The gateway details, as the integration list reads them
        controller.clearGroups();
        GatewayConnectionTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return store.getGatewayDetails() != null && store.getGatewayDetails().getAlexaPairStatus() == 1;
        });

        controller.reset();
        GatewayConnectionTest.await(() -> pairStatus() == 0);
        assertFalse(GatewayStandIn.get().at("15011/9095").has("9101"));
        app.coap.CoapManager.reset();
    }
}
