package app.devicegroup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.SearchState;

/** The device lists the add-device screens offer, built from the device registry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceGroupsTest {

    private static List<String> types(List<SearchState> groups) {
        List<String> types = new ArrayList<>();
        for (SearchState group : groups) {
            types.add(group.query);
        }
        return types;
    }

    @Test
    public void listsFollowTheRegistryByDirection() {
        // Outputs leave the blind to its own flow
        assertEquals(List.of("18", "19", "20", "26", "28", "32", "10", "22", "34"), types(DeviceGroups.getOutputGroups()));
        // Inputs leave out the sound remote and the shortcut button, and the open/close remote unless asked
        assertEquals(List.of("6", "8", "21", "7", "23"), types(DeviceGroups.getInputGroups(false)));
        assertEquals(List.of("6", "8", "21", "7"), types(DeviceGroups.getInputGroups(true)));
        // The full list: a group for each kind of device the registry names
        assertEquals(List.of("39", "10", "22", "24", "6", "7", "25", "34", "41"), types(DeviceGroups.getAllDeviceGroups()));
    }

    @Test
    public void remotesAndSensorsGetTheirOtherModelsNextToThem() {
        ArrayList<SearchState> groups = DeviceGroups.getInputGroups(true);
        DeviceGroups.insertRodretGroup(groups);
        DeviceGroups.insertRemoteGroup(groups);
        DeviceGroups.insertMotionSensorGroup(groups);
        assertEquals(List.of("37", "6", "8", "42", "21", "44", "7"), types(groups));
    }
}
