package app.colorpresets

import app.base.SingleLiveEvent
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

    val statusLiveData = SingleLiveEvent<Int>()
    val nameLiveData = SingleLiveEvent<String>()
    val iconLiveData = SingleLiveEvent<Int>()
    val colorLiveData = SingleLiveEvent<String>()
    val brightnessLiveData = SingleLiveEvent<Int>()
    val presetLiveData = SingleLiveEvent<HSAccessory>()
    val errorLiveData = SingleLiveEvent<String>()
    val loadingLiveData = SingleLiveEvent<Boolean>()

    /**
     * Null until a caller assigns it.
     */
    var accessoryId: String? = null
    var accessoryName: String? = null
    /**
     * Null until a caller assigns it.
     */
    var colorSetting: ColorSettingDataModel? = null

    val apiManager: GatewayController
    val dataManager: GatewayRepository

    /**
     * Constructor arguments are kept here; appDataInterface goes to the base class.
     */
    init {
        this.apiManager = apiManager
        this.dataManager = dataManager
    }
}
