package lighting;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static com.selravik.tradfri.lighting.shared.manager.GatewayConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.shared.model.OrderedGroup;
import com.selravik.tradfri.lighting.shared.model.OrderedGroupAndAccessory;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;
import java.util.Arrays;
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

/** The rules of the home list (rooms, their order and devices, reachability) on the gateway stand-in's home, and dimming a room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeListRulesTest {
    private Context context;
    private AppComponents store;

    @Before
    public void connect() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getGroupById("131073") != null && store.getGroupById("131074") != null && store.getAccessoryById("65542") != null
                && store.getAccessoryById("65536") != null && store.getAccessoryById("65538") != null && store.getAccessoryById("65540") != null);
    }

    @After
    public void close() {
        CoapManager.reset();
    }

    private static List<String> ids(List<HSAccessory> accessories) {
        List<String> ids = new ArrayList<>();
        for (HSAccessory accessory : accessories) {
            ids.add(accessory.getInstanceId());
        }
        return ids;
    }

    private static OrderedGroup saved(String groupId, String... accessories) {
        OrderedGroup group = new OrderedGroup();
        group.setGroupId(groupId);
        group.setAccessories(new ArrayList<>(Arrays.asList(accessories)));
        return group;
    }

    @Test
    public void roomsHoldTheirOutputDevicesInTheSavedOrder() {
        List rows = store.getVisibleGroups();
        assertEquals(2, rows.size());
        ValneRiaSet living = (ValneRiaSet) rows.get(0);
        ValneRiaSet bedroom = (ValneRiaSet) rows.get(1);
        assertEquals("Living room", living.getHsGroup().getName());
        assertEquals(1, living.getType());
        // remotes are no row of their own: only the lights, plug and purifier are controlled
        assertEquals(Arrays.asList("65536", "65538", "65540"), ids(living.getAccessoryList()));
        assertEquals(8, bedroom.getType());

        OrderedGroupAndAccessory ordering = new OrderedGroupAndAccessory();
        ordering.setOrderedGroups(new ArrayList<>(Arrays.asList(saved("131074"), saved("131073", "65540", "65536"))));
        store.setOrdering(ordering);
        rows = store.getVisibleGroups();
        assertEquals("Bedroom", ((ValneRiaSet) rows.get(0)).getHsGroup().getName());
        assertEquals(Arrays.asList("65540", "65536", "65538"), ids(((ValneRiaSet) rows.get(1)).getAccessoryList()));
    }

    @Test
    public void aRoomIsUnreachableOnlyWhenNoneOfItsDevicesAnswers() {
        ValneRiaSet living = (ValneRiaSet) store.getVisibleGroups().get(0);
        GroupBrightnessController rules = new GroupBrightnessController(store, LightingController.getInstance(context));
        assertFalse(GroupBrightnessController.isUnreachable(living));
        assertFalse(rules.isAllOff(living));
        living.getAccessoryList().get(0).setBroken(0);
        // the colour light was the only one lit: the room counts as off, yet reachable
        assertFalse(GroupBrightnessController.isUnreachable(living));
        assertTrue(rules.isAllOff(living));
        for (HSAccessory accessory : living.getAccessoryList()) {
            accessory.setBroken(0);
        }
        assertTrue(GroupBrightnessController.isUnreachable(living));
        assertTrue(rules.isColorSettingBlocked(living));
    }

    @Test
    public void dimmingARoomSwitchesItOnAndReachesItsLights() throws Exception {
        ValneRiaSet bedroom = (ValneRiaSet) store.getVisibleGroups().get(1);
        GroupBrightnessController rules = new GroupBrightnessController(store, LightingController.getInstance(context));
        assertTrue(rules.isAllOff(bedroom));

        rules.setGroupBrightness(0, bedroom, 50);

        JsonObject group = GatewayStandIn.get().at("15004/131074");
        await(() -> GatewayStandIn.get().at("15004/131074").get("5851").getAsInt() == 127);
        assertEquals(1, group.get("5850").getAsInt());
        await(() -> {
            HSAccessory light = store.getAccessoryById("65537");
            return light.getLightList().get(0).getDimmer() == 50 && light.isOn();
        });
        JsonObject light = GatewayStandIn.get().at("15001/65537").getAsJsonArray("3311").get(0).getAsJsonObject();
        assertEquals(1, light.get("5850").getAsInt());

        // back to full and off, as the stand-in started (it serves the whole test run)
        rules.setGroupBrightness(50, (ValneRiaSet) store.getVisibleGroups().get(1), 100);
        await(() -> GatewayStandIn.get().at("15004/131074").get("5851").getAsInt() == 254);
        rules.setGroupState((ValneRiaSet) store.getVisibleGroups().get(1), 0);
        await(() -> GatewayStandIn.get().at("15004/131074").get("5850").getAsInt() == 0);
        await(() -> !store.getAccessoryById("65537").isOn());
    }
}
