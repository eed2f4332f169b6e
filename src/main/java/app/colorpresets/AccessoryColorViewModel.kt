package app.colorpresets

import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

import app.base.SingleLiveEvent
import app.data2.ColorSettingDataModel
import app.util.ColorSettingPair

class AccessoryColorViewModel(appDataInterface: AppDataManager) : ColorViewModel(appDataInterface) {
    val port = 9002
    val timeout = 9002
    val colorEvent = SingleLiveEvent<ColorSettingPair>()
    val brightnessEvent = SingleLiveEvent<ColorSettingPair>()
    val temperatureEvent = SingleLiveEvent<ColorSettingPair>()
    val powerEvent = SingleLiveEvent<ColorSettingPair>()
    val nameEvent = SingleLiveEvent<ColorSettingPair>()
    val resetEvent = SingleLiveEvent<ColorSettingPair>()
    val updateEvent = SingleLiveEvent<ColorSettingPair>()
    lateinit var hsAccessory: HSAccessory
    var accessoryName: String? = null

    /**
     * hsAccessory is lateinit, so it must be assigned before this runs, or Kotlin throws
     * UninitializedPropertyAccessException. Each call builds a new settings model.
     */
    fun publishAccessoryColors() {
        val data = ColorSettingDataModel()
        fillColorSettings(hsAccessory, data)

        val output = ColorSettingPair(data, hsAccessory)
        brightnessEvent.publish(output)
    }
}
