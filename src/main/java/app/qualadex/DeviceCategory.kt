package app.qualadex

/**
 * The device categories of the settings' manage-devices menu; a chosen one travels to the device
 * list as the DEVICE_CATEGORY argument.
 */
enum class DeviceCategory {
    ALL_ROOMS,
    LIGHT_OUTLET,
    BLIND,
    SOUND,
    AIR,
    SHORTCUT_BUTTON
}
