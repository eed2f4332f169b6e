package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static com.selravik.tradfri.lighting.shared.manager.GatewayConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.californium.core.server.resources.Resource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.coap.CoapManager;
import standin.GatewayStandIn;

/**
 * Pairing through the app's gateway calls, against the gateway stand-in: opening the join window lets
 * the new device join; commissioning into a room or a new room puts it there; choosing a room moves a
 * device out of its old one (a device is in one room only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightingControllerPairingTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();
    private LightingController controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoapManager.appContext = app;
        CoapManager.securityMode = 9901;
        CoapManager.baseUrl = "coap://" + GatewayStandIn.HOST + ":" + gateway.plainPort;
        CoapManager.client = null;
        // The phone is on Wi-Fi (the client sends nothing otherwise).
        FreshStartApplication.onWifi(app, false);
        controller = LightingController.getInstance(app);
    }

    /** The stand-in's state is shared by the tests of one run: joined devices and new rooms leave, 65537 goes back. */
    @After
    public void restoreTheGateway() {
        Resource groups = gateway.server.getRoot().getChild("15004");
        for (Resource device : new ArrayList<>(devices().getChildren())) {
            if (Integer.parseInt(device.getName()) > 65543) {
                devices().delete(device);
                for (Resource group : groups.getChildren()) {
                    if (group.getName().matches("\\d+")) {
                        members(Integer.parseInt(group.getName())).remove(new JsonPrimitive(Integer.parseInt(device.getName())));
                    }
                }
            }
        }
        for (Resource group : new ArrayList<>(groups.getChildren())) {
            if (group.getName().matches("\\d+") && Integer.parseInt(group.getName()) > 131074) {
                groups.delete(group);
            }
        }
        members(131073).remove(new JsonPrimitive(65537));
        if (!members(131074).contains(new JsonPrimitive(65537))) {
            members(131074).add(65537);
        }
    }

    private Resource devices() {
        return gateway.server.getRoot().getChild("15001");
    }

    private JsonArray members(int group) {
        return gateway.at("15004/" + group).getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003");
    }

    /** The id of the device that joins while the action runs. */
    private int joined(Runnable action) throws InterruptedException {
        int before = devices().getChildren().size();
        action.run();
        await(() -> devices().getChildren().size() == before + 1);
        return devices().getChildren().stream().mapToInt(r -> Integer.parseInt(r.getName())).max().getAsInt();
    }

    @Test
    public void openingTheJoinWindowLetsTheNewLightJoin() throws Exception {
        gateway.nextDevice("TRADFRI bulb E14 WS opal 400lm");
        int id = joined(controller::startScan);
        assertEquals(180, gateway.at("15011/15012").get("9061").getAsInt());
        JsonObject device = gateway.at("15001/" + id);
        assertEquals("TRADFRI bulb E14 WS opal 400lm", device.getAsJsonObject("3").get("1").getAsString());
        assertTrue(device.has("3311"));
        controller.startPairing();
        await(() -> gateway.at("15011/15012").get("9061").getAsInt() == 0);
    }

    @Test
    public void commissioningIntoARoomOrANewRoomPutsTheDeviceThere() throws Exception {
        gateway.nextDevice("TRADFRI remote control");
        int id = joined(() -> controller.setDeviceLabel(131074, "Bedroom"));
        await(() -> members(131074).contains(new JsonPrimitive(id)));

        gateway.nextDevice("TRADFRI control outlet");
        int plug = joined(() -> controller.setDeviceLabel(-1, "Kitchen"));
        await(() -> gateway.server.getRoot().getChild("15004").getChildren().stream()
                .anyMatch(g -> "Kitchen".equals(jsonName(g.getName())) && members(Integer.parseInt(g.getName())).contains(new JsonPrimitive(plug))));
    }

    private String jsonName(String group) {
        JsonObject json = group.matches("\\d+") ? gateway.at("15004/" + group) : null;
        return json != null && json.has("9001") ? json.get("9001").getAsString() : null;
    }

    @Test
    public void choosingARoomMovesTheDeviceOutOfItsOldRoom() throws Exception {
        assertTrue(members(131074).contains(new JsonPrimitive(65537)));
        controller.setGroupOption(65537, 131073, "Living room");
        await(() -> members(131073).contains(new JsonPrimitive(65537)));
        assertFalse(members(131074).contains(new JsonPrimitive(65537)));
    }

    /**
     * What the pairing screens wait for: the joining device detected, then paired, then put in its room; the
     * groups' data is told once a connection (set-up answers it with its consent check), not at each room change.
     */
    @Test
    public void theDataLayerTellsOfAJoiningDeviceAndItsRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppComponents.instance = null;
        LightingController.instance = null;
        GatewayResponseReceiver.instance = null;
        GatewayBroadcaster.instance = null;
        AppComponents store = AppComponents.getInstance(app);
        controller = LightingController.getInstance(app);
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("action.new.device.detected");
        filter.addAction("action.new.accessory.paired");
        filter.addAction("ACTION_ACCESSORY_ADDED_TO_GROUP");
        filter.addAction("action.get.groups.data");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("INSTANCE_ID"));
            }
        }, filter);
        store.setGroupNameAt(9901, CoapManager.baseUrl);
        store.resubscribeRelations();
        await(() -> store.getAccessoryById("65537") != null && store.getGroupById("131073") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.stream().noneMatch(h -> h.startsWith("action.new")));

        gateway.nextDevice("TRADFRI bulb E27 WS opal 980lm");
        int id = joined(controller::startScan);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return heard.contains("action.new.accessory.paired " + id);
        });
        assertTrue(heard.contains("action.new.device.detected " + id));
        assertTrue(heard.indexOf("action.new.device.detected " + id) < heard.indexOf("action.new.accessory.paired " + id));

        controller.setGroupOption(id, 131073, "Living room");
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return heard.contains("ACTION_ACCESSORY_ADDED_TO_GROUP " + id);
        });
        assertEquals(1, heard.stream().filter("action.get.groups.data null"::equals).count());
        controller.startPairing();
        CoapManager.reset();
    }
}
