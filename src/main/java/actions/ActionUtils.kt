package actions

import registry.DeviceEntry

object ActionUtils {

    /**
     * The kinds of device the add-device lists offer, in the order they show: outputs (lights,
     * drivers, outlets, blinds, air purifiers, speakers) and inputs (remotes, dimmers, switches,
     * sensors, repeaters). DeviceGroups builds each list's groups from them.
     */
    private val deviceEntries = arrayListOf(
        DeviceEntry("39", "output"),
        DeviceEntry("TRADFRI bulb", "output"),
        DeviceEntry("TRADFRI panel", "output"),
        DeviceEntry("TRADFRI door", "output"),
        DeviceEntry("TRADFRI Recessed Spotlight", "output"),
        DeviceEntry("TRADFRI gunnarp", "output"),
        DeviceEntry("TRADFRI osvalla", "output"),
        DeviceEntry("TRADFRI driver", "output"),
        DeviceEntry("TRADFRI outlet", "output"),
        DeviceEntry("TRADFRI blind", "output"),
        DeviceEntry("TRADFRI starkvind", "output"),
        DeviceEntry("41", "output"),
        DeviceEntry("6", "input"),
        DeviceEntry("37", "input"),
        DeviceEntry("8", "input"),
        DeviceEntry("21", "input"),
        DeviceEntry("42", "input"),
        DeviceEntry("46", "input"),
        DeviceEntry("7", "input"),
        DeviceEntry("44", "input"),
        DeviceEntry("23", "input"),
        DeviceEntry("25", "input"),
    )

    @JvmStatic
    fun getDeviceEntries(): ArrayList<DeviceEntry> = deviceEntries

    /** OAuth scopes as the space-separated text a request carries. */
    @JvmStatic
    fun joinScopes(scopes: Iterable<String>): String = scopes.joinToString(" ")
}
