package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.syladex.ActionReceiverNamesKt;
import standin.CloudStandIn;
import standin.GatewayStandIn;

/**
 * A voice assistant on the gateway as the integration screens drive it through the controller: the
 * backend stand-in gives an identity id for the signed-in account, which pairs the gateway (/15011/9095), the gateway details the integration list reads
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
        Context context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        LightingController controller = LightingController.getInstance(context);

        // The backend gives the gateway an identity id for the signed-in account
        List<String> identity = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                identity.add(intent.getStringExtra("COGNITO_ID_RESPONSE"));
            }
        }, new IntentFilter("action.alexa.cognito_id.received"));
        CloudStandIn.start();
        controller.postAlexaCognitoId("https://" + CloudStandIn.INTEGRATION + "/eu/cognito", "account-token-1", GatewayStandIn.SERIAL);
        GatewayConnectionTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !identity.isEmpty();
        });

        ActionReceiverNamesKt.setAlexaCognitoId(controller, identity.get(0));
        GatewayConnectionTest.await(() -> pairStatus() == 1);
        assertEquals(identity.get(0), GatewayStandIn.get().at("15011/9095").get("9101").getAsString());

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
