package app.scene2

import com.selravik.tradfri.lighting.ipso.HSAccessory

/**
 * One shortcut button in the list: the accessory, its icon and help text, and the scene bound to
 * each press of its two options (dots).
 */
class DeviceViewModel {
    lateinit var accessory: HSAccessory
    lateinit var singlePress: SceneActionData
    lateinit var doublePress: SceneActionData
    var iconResId = 0
    var helpTextResId = 0
    var showHelpText = false
    var isBroken = false
    var isLowBattery = false
}
