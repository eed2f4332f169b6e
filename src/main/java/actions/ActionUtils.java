package actions;

import java.util.ArrayList;

import registry.DeviceEntry;

/** The device registry: the kinds of device the add-device lists are built from, in the order they are offered. */
public final class ActionUtils {
    private static final String[][] DEVICES = {
            {"39", "output"}, {"TRADFRI bulb", "output"}, {"TRADFRI panel", "output"}, {"TRADFRI door", "output"},
            {"TRADFRI Recessed Spotlight", "output"}, {"TRADFRI gunnarp", "output"}, {"TRADFRI osvalla", "output"},
            {"TRADFRI driver", "output"}, {"TRADFRI outlet", "output"}, {"TRADFRI blind", "output"},
            {"6", "input"}, {"8", "input"}, {"21", "input"}, {"7", "input"}, {"23", "input"}, {"27", "input"}, {"31", "input"},
            {"25", "repeater"}, {"TRADFRI starkvind", "output"}, {"41", "output"}};

    private ActionUtils() {
    }

    public static ArrayList<DeviceEntry> getDeviceEntries() {
        ArrayList<DeviceEntry> entries = new ArrayList<>();
        for (String[] device : DEVICES) {
            entries.add(new DeviceEntry(device[0], device[1]));
        }
        return entries;
    }

    /** OAuth scopes as the space-separated text a request carries. */
    public static String joinScopes(Iterable<String> scopes) {
        return String.join(" ", scopes);
    }
}
