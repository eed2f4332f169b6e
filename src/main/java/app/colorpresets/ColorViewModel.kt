package app.colorpresets

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data2.ColorSettingDataModel
import app.layout.LightingUtils
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

/**
 * Common color setting functionality of the single light and group view models.
 * @param appDataInterface the interface to the data manager.
 */
abstract class ColorViewModel(val appDataInterface: AppDataManager) : BaseViewModel() {
    val _accessoryLiveData = SingleLiveEvent<String>()
    val toastLiveData = SingleLiveEvent<Int>()

    /**
     * Fires the event matching the color mode of the accessory.
     * @param hsAccessory the selected accessory.
     */
    fun clearColorState(hsAccessory: HSAccessory) {
        val accessoryType = AccessoryUtils.getAccessoryType(hsAccessory)
        // Any light without colour (white only or white spectrum) gets the temperature container, as the scene's sheet picks it
        if (getAccessoryColorMode(accessoryType) != "rgb") {
            // The event carries null; observers react to the emission, not the payload.
            _accessoryLiveData.value = null
        } else {
            toastLiveData.value = null
        }
    }

    /**
     * Fills the view object with the required data for the single selected Accessory.
     * @param hsAccessory the selected accessory.
     * @param colorSetting the color setting requested.
     */
    fun fillColorSettings(hsAccessory: HSAccessory, colorSetting: ColorSettingDataModel) {
        // Light off/on
        colorSetting.onOff = hsAccessory.isOn

        // Brightness
        colorSetting.brightness = hsAccessory.lightList?.firstOrNull()?.dimmer ?: 0

        // Color
        var lightHex = ""
        val lightList: List<Light>? = hsAccessory.lightList
        val isCctAccessory = AccessoryUtils.isCctAccessory(hsAccessory)
        // Without lights the color stays an empty string.
        if (!lightList.isNullOrEmpty()) {
            val light: Light = lightList[0]
            lightHex = if (isCctAccessory) {
                // The CCT hex format depends on whether the reported version is newer than 1.17.
                val isVersionNewer = LightingUtils.isVersionNewer(appDataInterface, "1.17")
                LightingUtils.getLightHex(light, isVersionNewer)
            } else {
                LightingUtils.getLightHueHex(light)
            }
        }
        colorSetting.color = lightHex

        if (AccessoryUtils.isCctAccessory(hsAccessory)) {
            // Temp level
            colorSetting.temp = hsAccessory.lightList[0].colorTemperature
        } else if (AccessoryUtils.isHubAccessory(hsAccessory)) {
            // Hue
            val hue = hsAccessory.lightList?.get(0)?.currentHue ?: 0
            // Device hue runs 0..0xFEFF (65279); e.g. 65279 gives 360 and 32640 about 180.
            colorSetting.hue = hue * 360.toFloat() / 0xFeFF.toFloat() //Normalizing the hue to produce a correct value between [0,360]

            // Saturation
            val saturation = hsAccessory.lightList?.get(0)?.currentSaturation ?: 0
            // Same range; e.g. 65279 gives 100 and 13056 about 20.
            colorSetting.sat = saturation * 100.toFloat() / 0xFeFF.toFloat() //Normalizing the saturation to produce a correct value between [0,100]
            colorSetting.temp = hsAccessory.lightList[0].colorTemperature
        }
    }

    companion object {
        /**
         * Scales a hue (0-360) and a saturation to the device's 0-65279 range.
         *
         * @param hue Color's Hue expressed in the 0-360 range
         * @param saturation Color's Saturation
         */
        @JvmStatic
        fun toDeviceHueSaturation(
            hue: Float,
            saturation: Float
        ): Pair<Float, Float> {
            // e.g. hue 180 gives 32639.5.
            val deviceHue = hue * 65279.0f / 360.0f
            // Multiplying and dividing by 100 cancel, so saturation is taken as a 0..1 fraction:
            // 0.5 gives 32639.5.
            val deviceSaturation =
                saturation * 100.0f * 65279.0f / 100.0f
            return Pair(deviceHue, deviceSaturation)
        }

        /**
         * Return the light color mode based on the accessory model.
         * @param accModel  The model of the selected accessory to get the color mode from.
         * @return          The mode used for the color setting of the accessory.
         */
        @JvmStatic
        fun getAccessoryColorMode(accModel: String): String {
            // The speaker check runs first, so a model passing both checks gets "ledare".
            return when {
                AccessoryUtils.isSpeakerModel(accModel) -> "ledare"
                AccessoryUtils.isLightModel(accModel) -> "cct"
                else -> "rgb"
            }
        }

        /** A room's common colour mode, the least its lights share: 1002 ledare, 1003 cct, else 1004 rgb. */
        @JvmStatic
        fun groupColorModeCode(accessories: List<HSAccessory>?): Int {
            val modes = accessories.orEmpty().filter { it.isLightAccessory }.map { getAccessoryColorMode(AccessoryUtils.getAccessoryType(it)) }
            return if ("ledare" in modes) 1002 else if ("cct" in modes) 1003 else 1004
        }
    }
}
