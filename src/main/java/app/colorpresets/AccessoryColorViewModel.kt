package app.colorpresets

import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

import app.base.SingleLiveEvent
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel

/** The colour sheet of one light of a scene being edited: what it shows and what it logs. */
class AccessoryColorViewModel(appDataInterface: AppDataManager) : ColorViewModel(appDataInterface) {
    // Equal, so a chosen colour also sets the temperature that follows it.
    val hueColor = 9002
    val tempColor = 9002
    /** The settings the sheet opens with (the panels are shown), then each change of them. */
    val openedLive = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    val colorLive = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    val brightnessLive = SingleLiveEvent<Float>()
    /** Which picker fits the light: colour temperature only (ledare) or colour (rgb). */
    val ledareLive = SingleLiveEvent<Boolean>()
    val rgbLive = SingleLiveEvent<Boolean>()
    /** The light's settings changed: the scene takes them. */
    val colorAppliedEvent = SingleLiveEvent<Unit?>()
    val colorLogEvent = SingleLiveEvent<ColorRangeLogModel>()
    val hueSatLogEvent = SingleLiveEvent<ColorRangeLogModel>()
    val tempLogEvent = SingleLiveEvent<ColorRangeLogModel>()
    lateinit var hsAccessory: HSAccessory
    var mAccType: String = ""

    /** Publishes the light's current settings (a new model each call); hsAccessory must be set. */
    fun publishAccessoryColors() {
        val data = ColorSettingDataModel()
        fillColorSettings(hsAccessory, data)
        colorLive.value = Pair(data, hsAccessory)
    }
}
