package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static com.selravik.tradfri.lighting.shared.manager.GatewayConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.model.OrderedGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;
import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.californium.core.server.resources.Resource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.appcompat.app.AppCompatActivity;
import app.coap.CoapManager;
import app.devicelist2.MultiViewAdapter;
import app.ui.groups.ReorderGroupViewHolder;
import app.filter.viewmodel.FilterExpiryDetailViewModel;
import app.ui.binding.DetailScrollBindingImpl;
import standin.GatewayStandIn;

/**
 * Rooms and devices as the device-management screens send them to the gateway stand-in: a room created (the new-room
 * screen), renamed (the rename field of the groups list), deleted (the room menu's remove) and reordered (the
 * reorder screen); a device renamed (the rename
 * screen) and removed (the remove dialog); an expired air-purifier filter snoozed from the inspection result; the gateway's
 * firmware update started (the update dialog's confirm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageJobsTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();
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
        await(() -> store.getGroupById("131073") != null && store.getAccessoryById("65536") != null);
    }

    @After
    public void disconnect() {
        CoapManager.reset();
    }

    private String roomNamed(String name) {
        for (Resource group : new ArrayList<>(gateway.server.getRoot().getChild("15004").getChildren())) {
            JsonObject json = group.getName().matches("\\d+") ? gateway.at("15004/" + group.getName()) : null;
            if (json != null && json.has("9001") && name.equals(json.get("9001").getAsString())) return group.getName();
        }
        return null;
    }

    @Test
    public void aRoomIsCreatedRenamedAndDeleted() throws Exception {
        // as the new-room screen asks for it: the gateway makes it, and it joins the end of the rooms' order
        store.findGroup("Hall", false);
        await(() -> roomNamed("Hall") != null);
        String id = roomNamed("Hall");
        await(() -> store.getGroupById(id) != null);
        List<OrderedGroup> order = store.getOrderedGroups().getOrderedGroups();
        assertEquals(id, order.get(order.size() - 1).getGroupId());

        HSGroup renamed = store.getGroupById(id).clone();
        renamed.setName("Porch");
        controller.renameGroup(renamed, "Hall");
        await(() -> roomNamed("Porch") != null);
        assertEquals(id, roomNamed("Porch"));

        controller.setDeviceEnabled(id, false);
        await(() -> store.getGroupById(id) == null);
        assertNull(roomNamed("Porch"));
        assertNull(store.getOrderedGroups().getOrderedGroup(id));
    }

    // The copy of a room that its rename sends is that room, with its state
    @Test
    public void aRoomsCopyForItsRenameKeepsTheRoom() {
        HSGroup room = store.getGroupById("131073");
        HSGroup copy = room.clone();
        assertEquals(room, copy);
        assertEquals(room.getName() + room.isOn() + room.getDimmer(), copy.getName() + copy.isOn() + copy.getDimmer());
    }

    // The rooms dragged into a new order on the reorder screen keep it on the home screen (and their devices theirs)
    @Test
    public void reorderedRoomsKeepTheirOrderOnHome() throws Exception {
        await(() -> store.getGroupById("131074") != null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        MultiViewAdapter rooms = new MultiViewAdapter(activity, store);
        rooms.canSwap(0, 1);
        new ReorderGroupViewHolder(rooms, new View(activity)).onPause();
        assertEquals("131074", ((ValneRiaSet) store.getVisibleGroups().get(0)).getInstanceId());
        assertEquals("131073", ((ValneRiaSet) store.getVisibleGroups().get(1)).getInstanceId());
        // each room's devices are in the order too, for a row dragged within its room
        assertEquals(java.util.Arrays.asList("65537", "65539"), store.getOrderedGroups().getOrderedGroup("131074").getAccessories());
    }

    @Test
    public void aDeviceIsRenamedAndRemoved() throws Exception {
        HSAccessory light = store.getAccessoryById("65536").clone();
        String name = light.getName();
        light.setName("Desk lamp");
        controller.blinkAccessory(light);
        await(() -> "Desk lamp".equals(gateway.at("15001/65536").get("9001").getAsString()));
        light.setName(name);
        controller.blinkAccessory(light);
        await(() -> name.equals(gateway.at("15001/65536").get("9001").getAsString()));

        gateway.nextDevice("TRADFRI control outlet");
        int before = gateway.server.getRoot().getChild("15001").getChildren().size();
        controller.startScan();
        await(() -> gateway.server.getRoot().getChild("15001").getChildren().size() == before + 1);
        String plug = String.valueOf(gateway.server.getRoot().getChild("15001").getChildren().stream()
                .mapToInt(r -> Integer.parseInt(r.getName())).max().getAsInt());
        controller.startPairing();
        controller.selectSunsetSetting(plug);
        await(() -> gateway.server.getRoot().getChild("15001").getChild(plug) == null);
    }

    @Test
    public void anExpiredFilterIsSnoozedForTwoMonthsWhenLittleUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        await(() -> store.getAccessoryById("65540") != null);
        HSAccessory purifier = store.getAccessoryById("65540").clone();
        Stv filter = purifier.getStvList().get(0);
        filter.setFilterRuntime(filter.getTotalFilterLifetime());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        DetailScrollBindingImpl screen = new DetailScrollBindingImpl(LayoutInflater.from(activity)
                .inflate(R.layout.new_fragment_inspect_filter_selection, new FrameLayout(activity), false));
        FilterExpiryDetailViewModel viewModel = new FilterExpiryDetailViewModel(new AppDataManager(context), controller);
        viewModel.accessory = purifier;
        viewModel.filterMonthsUsed = 1;
        screen.setVariable(41, viewModel);
        screen.onClick(1);
        await(() -> gateway.at("15011/9132").has("9135"));
        JsonObject snooze = gateway.at("15011/9132");
        assertEquals(65540, snooze.get("9135").getAsInt());
        assertEquals(filter.getTotalFilterLifetime() + 86400, snooze.get("9133").getAsInt());
        assertEquals(2, viewModel.getFilterUsage().getValue().snoozeMonth);
    }

    @Test
    public void confirmingTheUpdateStartsTheGatewaysFirmwareUpdate() throws Exception {
        JsonObject details = gateway.at("15011/15012");
        com.google.gson.JsonElement before = details.get("9054");
        controller.disconnect();
        await(() -> gateway.at("15011/15012").has("9054") && gateway.at("15011/15012").get("9054").getAsInt() == 1);
        if (before == null) details.remove("9054"); else details.add("9054", before);
    }
}
