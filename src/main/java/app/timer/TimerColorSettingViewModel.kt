/*
 * Keeps the light being edited for a timer, together with one-shot events for the fragment.
 * submitTimer builds a fresh settings model from hsAccessory, forces it on, and emits it with the
 * accessory through timerSubmitEvent.
 */
package app.timer

import app.base.SingleLiveEvent
import app.colorpresets.ColorViewModel
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

internal class TimerColorSettingViewModel(appDataInterface: AppDataManager)
    : ColorViewModel(appDataInterface) {

    /**
     * Must be set, as initViews does, before submitTimer or any other reader runs. Otherwise
     * access throws.
     */
    lateinit var hsAccessory: HSAccessory
    var accessoryKey: String? = null
    val timerRequestCode = 9002
    val colorRequestCode = 9002
    val sheetState = SingleLiveEvent<Int>()
    val applySettingsEvent = SingleLiveEvent<Unit?>()
    val accessoryNameEvent = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    val timerSubmitEvent = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    val timerTimesEvent = SingleLiveEvent<ColorRangeLogModel>()
    val timerCloseEvent = SingleLiveEvent<ColorRangeLogModel>()
    val timerSingleEvent = SingleLiveEvent<ColorRangeLogModel>()

    /**
     * submit timer set color and temperature on off values
     */
    fun submitTimer() {

        val settingDataModel = ColorSettingDataModel()
        fillColorSettings(hsAccessory, settingDataModel)
        // Matches initViews, so the submitted model is always marked on.
        settingDataModel.onOff = true
        val colorSettingPair = Pair(settingDataModel, hsAccessory)
        timerSubmitEvent.value = colorSettingPair
    }
}
