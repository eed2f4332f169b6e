package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static com.selravik.tradfri.lighting.shared.manager.GatewayConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.ipso.Action;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;
import java.util.List;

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
 * Scenes as the scene screens send them: a scene activated, created, renamed and deleted on the gateway stand-in, a
 * scene put on a shortcut button's press and taken off again, and seen back by observe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneJobsTest {
    private AppComponents store;
    private LightingController controller;

    @Before
    public void connect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        controller = LightingController.getInstance(context);
        await(() -> store.getSceneForGroup("131073", "196608") != null && store.getAccessoryById("65536") != null);
    }

    @After
    public void disconnect() {
        CoapManager.reset();
    }

    private Scene named(String name) {
        for (Object scene : store.getScenesForGroup("131073")) {
            if (name.equals(((Scene) scene).getName())) return (Scene) scene;
        }
        return null;
    }

    @Test
    public void activatingASceneSetsItsLights() throws Exception {
        // The scene screens work in the selected group: the one the gateway keeps the scenes under.
        await(() -> store.getSelectedGroup() != null);
        assertEquals("131073", store.getSelectedGroup().getInstanceId());
        controller.updateSceneSettings("131073", "196608", true);
        await(() -> {
            HSAccessory light = store.getAccessoryById("65536");
            return light.getLightList().get(0).getOnOff() == 1 && light.getLightList().get(0).getDimmerActual() == 120;
        });
        await(() -> GatewayStandIn.get().at("15004/131073").get("9039").getAsInt() == 196608);
    }

    @Test
    public void aSceneIsCreatedRenamedAndDeleted() throws Exception {
        int before = store.getScenesForGroup("131073").size();
        Scene scene = new Scene();
        scene.setName("Evening");
        LightSetting light = new LightSetting();
        light.setInstanceId("65537");
        light.setOnOff(1);
        scene.setLightSettings(new ArrayList<>(List.of(light)));
        controller.applyScene(scene, "131073");
        await(() -> named("Evening") != null);

        Scene edited = named("Evening").clone();
        edited.setName("Night");
        controller.renameScene(edited, "131073");
        await(() -> named("Night") != null);
        JsonObject stored = GatewayStandIn.get().at("15005/131073/" + edited.getInstanceId());
        assertEquals("Night", stored.get("9001").getAsString());

        controller.applyScene("131073", edited.getInstanceId());
        await(() -> named("Night") == null);
        await(() -> store.getScenesForGroup("131073").size() == before);
    }

    @Test
    public void aSceneGoesOnAShortcutButtonAndComesOff() throws Exception {
        await(() -> store.getAccessoryById("65543") != null);
        HSAccessory button = store.getAccessoryById("65543").clone();
        Action press = new Action();
        press.setEventType(1);
        press.setSceneID(196608);
        button.getInputAction().getShortcutButtonList().get(0).setShortcutActionList(new ArrayList<>(List.of(press)));
        controller.selectAccessory(button);
        await(() -> {
            List<Action> actions = store.getAccessoryById("65543").getInputAction().getShortcutButtonList().get(0).getShortcutActionList();
            return actions != null && actions.size() == 1 && actions.get(0).getSceneID() == 196608;
        });

        // Taken off, the button's presses are left without scenes
        controller.deleteAccessory(65543);
        await(() -> GatewayStandIn.get().at("15001/65543").getAsJsonObject("15019").getAsJsonArray("9250")
                .get(0).getAsJsonObject().getAsJsonArray("9252").get(0).getAsJsonObject().get("9255").getAsInt() == 0);
    }
}
