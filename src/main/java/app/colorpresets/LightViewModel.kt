package app.colorpresets

import app.base.SingleLiveEvent
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import app.data3.GatewayController
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

/**
 * Color settings of a single light.
 *
 * @param appDataInterface the interface for global App Data functionality.
 * @param apiManager the api manager
 * @param dataManager the data manager to get the required data
 */
class LightViewModel(appDataInterface: AppDataManager, apiManager: GatewayController,
                        dataManager: GatewayRepository) : ColorViewModel(appDataInterface) {

    /** The light, for the title (its room). */
    val statusLive = SingleLiveEvent<HSAccessory>()
    /** The light's brightness, 0 while it is off. */
    val nameLive = SingleLiveEvent<Float?>()
    /** The bottom sheet state: expanded while the light answers, hidden once it is broken or gone. */
    val iconLive = SingleLiveEvent<Int>()
    val colorLive = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    val brightnessLive = SingleLiveEvent<Pair<ColorSettingDataModel, HSAccessory>>()
    /** Which picker fits the light: white temperatures or colours. */
    val ledareLive = SingleLiveEvent<Boolean>()
    val rgbLive = SingleLiveEvent<Boolean>()
    /** Analytics of the choices: wheel colour, preset colour, colour temperature. */
    val presetLive = SingleLiveEvent<ColorRangeLogModel>()
    val errorLive = SingleLiveEvent<ColorRangeLogModel>()
    val loadingLive = SingleLiveEvent<ColorRangeLogModel>()

    lateinit var instanceId: String
    lateinit var mAccType: String
    lateinit var colorSettingDataModel: ColorSettingDataModel

    val isColorSettingDataModelInitialized: Boolean
        get() = ::colorSettingDataModel.isInitialized

    val apiManager: GatewayController
    val dataManager: GatewayRepository

    /**
     * Constructor arguments are kept here; appDataInterface goes to the base class.
     */
    init {
        this.apiManager = apiManager
        this.dataManager = dataManager
    }

    fun updateColorSettingData(accessory: HSAccessory, colorSetting: ColorSettingDataModel) {
        fillColorSettings(accessory, colorSetting)
    }

    /** Publishes the title, the brightness and the picker that fits the light's colour mode. */
    fun initAccessoryData(accessory: HSAccessory) {
        statusLive.value = accessory
        // Nothing is posted for a light that is on without lights or dimmer: the observer needs a value.
        if (accessory.isOn) accessory.lightList?.firstOrNull()?.dimmer?.toFloat()?.let { nameLive.value = it }
        else nameLive.value = 0.0f
        if (getAccessoryColorMode(mAccType) == "rgb") rgbLive.value = true else ledareLive.value = true
    }
}
