package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.coap.CoapManager;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** The gateway connection as the app joins it: the store fed by observe, commands sent through LightingController. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NsdStandIn.class)
public class GatewayConnectionTest {
    private Context context;
    private AppComponents store;

    @Before
    public void connect() {
        context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        store = AppComponents.getInstance(context);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean lightOn(HSAccessory accessory) {
        return accessory != null && accessory.getLightList().get(0).getOnOff() == 1;
    }

    @Test
    public void lightSwitchedThroughTheControllerComesBackByObserve() throws Exception {
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        // Devices, groups and a group's scenes, each routed by its path into the store
        await(() -> store.getAccessoryById("65537") != null && store.getGroupById("131074") != null
                && store.getSceneForGroup("131073", "196608") != null);
        assertFalse(lightOn(store.getAccessoryById("65537")));
        int dimmer = GatewayStandIn.get().at("15001/65537").getAsJsonArray("3311").get(0).getAsJsonObject().get("5851").getAsInt();

        LightSetting setting = new LightSetting();
        setting.setInstanceId("65537");
        setting.setOnOff(1);
        LightingController.getInstance(context).setLightSetting(setting, true);

        await(() -> lightOn(store.getAccessoryById("65537")));
        JsonObject light = GatewayStandIn.get().at("15001/65537").getAsJsonArray("3311").get(0).getAsJsonObject();
        assertEquals(1, light.get("5850").getAsInt());
        assertEquals(dimmer, light.get("5851").getAsInt());
        CoapManager.reset();
    }

    @Test
    public void securityCodeIsExchangedForTheAppsOwnSessionKey() throws Exception {
        GatewayStandIn.start();
        AppDataManager settings = FragmentNavigator.getInstance(context);
        settings.registrationCache = GatewayStandIn.SECURITY_CODE;
        settings.authStateCache = GatewayStandIn.SERIAL;
        AppDataModel state = settings.getAppState();
        state.serverAddKey = "coaps://" + GatewayStandIn.HOST + ":" + GatewayStandIn.DTLS_PORT;
        state.gatewayPort = GatewayStandIn.DTLS_PORT;
        settings.saveAppState(state);
        store.setGroupNameAt(9902, state.serverAddKey);

        LightingController.getInstance(context).loadGateway();

        await(() -> CoapManager.securityMode == 9903);
        AppDataManager.instance = null;
        AppDataManager stored = FragmentNavigator.getInstance(context);
        assertEquals(GatewayStandIn.SERIAL, stored.getGatewayUid());
        assertFalse(stored.getNewPsk().isEmpty());
        NetworkResponse details = CoapManager.getInstance().sendSync(get("/15011/15012", 5000L));
        assertEquals(GatewayStandIn.SERIAL, JsonParser.parseString(details.getPayloadString()).getAsJsonObject().get("9200").getAsString());
        CoapManager.reset();
    }

    private List<String> receive(String... actions) {
        List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
        return received;
    }

    private static NetworkRequest get(String url, long timeout) {
        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl(url);
        request.setTimeout(timeout);
        return request;
    }

    @Test
    public void connectionFailuresReachTheScreensAsTheirBroadcasts() throws Exception {
        GatewayStandIn.start();
        List<String> received = receive("action.psk.expired", "action.coap.request.timeout");
        // A session identity the gateway does not know: its key has expired
        AppDataManager settings = FragmentNavigator.getInstance(context);
        settings.putString("APP_CLIENT_IDENTITY", settings.encrypt("identity-the-gateway-forgot"));
        settings.putString("APP_NEW_PSK", settings.encrypt("0000000000000000"));
        store.setGroupNameAt(9903, "coaps://" + GatewayStandIn.HOST + ":" + GatewayStandIn.DTLS_PORT);
        assertNull(CoapManager.getInstance().sendSync(get("/15011/15012", 3000L)));
        // No answer at all to a device request
        store.setGroupNameAt(9901, "coap://127.0.0.1:9");
        assertNull(CoapManager.getInstance().sendSync(get("/15001", 1000L)));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("action.psk.expired", "action.coap.request.timeout"), received);
        CoapManager.reset();
    }

    @Test
    public void gatewayFoundOnTheNetworkIsResolvedToItsAddress() throws Exception {
        AppDataManager settings = FragmentNavigator.getInstance(context);
        List<Integer> resolved = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                resolved.add(intent.getIntExtra("RESOLVED", 0));
            }
        }, new IntentFilter("action.gateway.resolved"));

        AppDataModel stored = settings.getAppState();
        stored.gatewayIp = GatewayStandIn.HOST;
        stored.gatewayPort = GatewayStandIn.start();
        settings.saveAppState(stored);
        store.setGatewayDiscovery(new GatewayDiscovery(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isValidGateway(GatewayStandIn.SERIAL));
        assertFalse(store.isValidGateway("aa-bb-cc-dd-ee-ff"));

        assertTrue(store.resolveGateway(GatewayStandIn.SERIAL));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !resolved.isEmpty();
        });
        // Found at another port than the stored one: the screens reconnect there (state 1)
        assertEquals(Collections.singletonList(1), resolved);
        assertEquals("coaps://" + GatewayStandIn.HOST + ":5684", settings.getAppState().serverAddKey);
        assertEquals(NsdStandIn.VERSION, settings.getAppState().gatewayVersion);
    }

    @Test
    public void pingDecidesBetweenObservingAgainAndFindingTheGatewayAnew() throws Exception {
        List<String> received = receive("action.ping.completed", "discover_again_and_reconnect");
        String gateway = "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start();
        store.setGroupNameAt(9901, gateway);
        new ConnectionTask(store, gateway, 2).run();
        new ConnectionTask(store, "coap://127.0.0.1:9", 2).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("action.ping.completed", "discover_again_and_reconnect"), received);
        CoapManager.reset();
    }
}
