package app.pairing4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.Device;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.ui.binding.NewRoomBinding;

/**
 * Room rules of the room screen (SelectRoomFragment) and the device-type routing after a device is in
 * its room: the rooms are listed with the device's room chosen; the gateway's group change decides
 * between going on and the move-failed dialog; a device that left its old room is added to the chosen
 * one; a blind, a remote and a light each go on to their own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupCreationViewModelTest {
    private final HSGroup living = group(131073, "Living room"), bedroom = group(131074, "Bedroom");
    private final Map<String, HSGroup> roomOf = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    private String model = "TRADFRI bulb E27 WS opal 980lm";
    private GroupCreationViewModel viewModel;

    static HSGroup group(int id, String name) {
        HSGroup group = new HSGroup();
        group.setInstanceId(String.valueOf(id));
        group.setInstanceIdInt(id);
        group.setName(name);
        return group;
    }

    @Before
    public void setUp() {
        GatewayRepository store = (GatewayRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GatewayRepository.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getGroups":
                            return Arrays.asList(living, bedroom);
                        case "getGroupForAccessory":
                            return roomOf.get((String) args[0]);
                        case "getAccessory": {
                            Device device = new Device();
                            device.setModelNumber(model);
                            HSAccessory accessory = new HSAccessory();
                            accessory.setDevice(device);
                            accessory.setInstanceId((String) args[0]);
                            accessory.setInstanceIdInt(Integer.parseInt((String) args[0]));
                            return accessory;
                        }
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        GatewayController controller = (GatewayController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GatewayController.class}, (proxy, method, args) -> {
                    sent.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        viewModel = new GroupCreationViewModel(controller, store);
    }

    @Test
    public void theRoomsAreListedWithTheDevicesRoomChosen() {
        roomOf.put("65550", bedroom);
        viewModel.loadRooms("65550", false, true);
        assertEquals(Arrays.asList(living, bedroom), viewModel.getGroups());
        assertEquals(1, viewModel.statusLiveData.getValue());
        assertEquals(131074, viewModel.group.getInstanceIdInt());
        assertTrue(viewModel.showButton.getValue());
        viewModel.selectRoom(new HSGroup(), -1);
        assertFalse(viewModel.showButton.getValue());
    }

    @Test
    public void aDeviceLeftInAnotherRoomShowsTheMoveFailedDialog() {
        viewModel.loadRooms("65550", false, true);
        viewModel.selectRoom(living, 0);
        roomOf.put("65550", bedroom);
        int[] errors = {0};
        viewModel.getShowError().observeForever(v -> errors[0]++);
        viewModel.onGroupChanged("ACTION_ACCESSORY_ADDED_TO_GROUP");
        assertEquals(1, errors[0]);
    }

    @Test
    public void aDeviceThatLeftItsOldRoomIsAddedToTheChosenOne() {
        viewModel.loadRooms("65550", false, true);
        viewModel.selectRoom(living, 0);
        viewModel.onGroupChanged("ACTION_ACCESSORY_REMOVED_FROM_GROUP");
        assertEquals(List.of("setGroupOption[65550, 131073, Living room]"), sent);
    }

    @Test
    public void aDeviceInTheChosenRoomGoesOnByItsType() {
        viewModel.loadRooms("65550", false, true);
        viewModel.selectRoom(living, 0);
        roomOf.put("65550", living);
        int[] blind = {0}, remote = {0}, light = {0};
        viewModel.getShowTypeC().observeForever(v -> blind[0]++);
        viewModel.getShowInvalid().observeForever(v -> remote[0]++);
        viewModel.getShowTypeCode().observeForever(v -> light[0]++);
        model = "FYRTUR block-out roller blind";
        viewModel.onGroupChanged("ACTION_ACCESSORY_ADDED_TO_GROUP");
        model = "TRADFRI remote control";
        viewModel.onGroupChanged("ACTION_ACCESSORY_ADDED_TO_GROUP");
        model = "TRADFRI bulb E27 WS opal 980lm";
        viewModel.onGroupChanged("ACTION_ACCESSORY_ADDED_TO_GROUP");
        assertEquals(1, blind[0]);
        assertEquals(1, remote[0]);
        // A light of the classic join goes on to the found-device list (its type code "39").
        assertEquals(1, light[0]);
        assertEquals("39", viewModel.getShowTypeCode().getValue());
    }

    /** The room screen's new-room row shows its text and takes a finger (it opens the new-room screen), whose Next saves the name. */
    @Test
    public void theNewRoomRowOpensTheNewRoomScreenWhoseNextSavesTheName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewRoomBinding rooms = DataBindingUtil.inflate(LayoutInflater.from(activity), com.selravik.tradfri.lighting.R.layout.fragment_select_room, null, false);
        rooms.setVariable(41, viewModel);
        rooms.executePendingBindings();
        rooms.getRoot().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        int[] next = {0}, save = {0};
        viewModel.showNext.observeForever(v -> next[0]++);
        assertEquals("Add new group", ((TextView) rooms.container.findViewById(com.selravik.tradfri.lighting.R.id.tv_new_room)).getText().toString());
        assertTrue(rooms.container.getMeasuredHeight() > 0 && rooms.container.performClick());
        assertEquals(1, next[0]);
        GroupSetupViewModel naming = new GroupSetupViewModel(viewModel.apiManager, viewModel.dataManager);
        naming.getShowStart().observeForever(v -> save[0]++);
        ViewDataBinding newRoom = DataBindingUtil.inflate(LayoutInflater.from(activity), com.selravik.tradfri.lighting.R.layout.fragment_new_room, null, false);
        newRoom.setVariable(41, naming);
        newRoom.executePendingBindings();
        newRoom.getRoot().findViewById(com.selravik.tradfri.lighting.R.id.btn_next_new_room).performClick();
        assertEquals(1, save[0]);
    }

    @Test
    public void eachRoomIsLabelledByWhatItHolds() {
        AppComponents store = AppComponents.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        for (String json : new String[]{"{'9003':70001,'3311':[{}]}", "{'9003':70002,'15015':[{}]}", "{'9003':70003,'15009':[{}]}",
                "{'9003':70004,'3':{'1':'TRADFRI open/close remote'},'15009':[{}]}"}) {
            HSAccessory accessory = gson.fromJson(json, HSAccessory.class);
            store.accessoriesById.put(String.valueOf(accessory.getInstanceIdInt()), accessory);
        }
        java.util.function.Function<String, HSGroup> room = ids -> gson.fromJson("{'9003':131080,'9018':{'15002':{'9003':[" + ids + "]}}}", HSGroup.class);
        // 1 mixed group, 2 blinds, 3 input device, 0 lights and outlets; for a blind, 5 open/close remote
        assertEquals(1, store.getGroupIndex(room.apply("70001,70002")));
        assertEquals(2, store.getGroupIndex(room.apply("70002")));
        assertEquals(3, store.getGroupIndex(room.apply("70003")));
        assertEquals(0, store.getGroupIndex(room.apply("70001,70003")));
        assertEquals(5, store.getGroupPosition(room.apply("70002,70004")));
        assertEquals(2, store.getGroupPosition(room.apply("70002")));
    }
}
