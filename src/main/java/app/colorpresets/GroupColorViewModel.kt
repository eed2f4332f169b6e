package app.colorpresets

import android.graphics.Color
import app.base.SingleLiveEvent
import lighting.GroupBrightnessController
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.layout.LightingUtils
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet

class GroupColorViewModel(appDataInterface: AppDataManager, apiManager: GatewayController,
                    dataManager: GatewayRepository) : ColorViewModel(appDataInterface) {
    /** The room's brightness. */
    val brightnessLive = SingleLiveEvent<Float>()
    /** The bottom sheet state, hidden once no light of the room can be set. */
    val colorLive = SingleLiveEvent<Int>()
    /** The colour data with the room: first shown (hue) and refreshed (saturation). */
    val hueLive = SingleLiveEvent<Pair<ColorSettingDataModel, ValneRiaSet>>()
    val saturationLive = SingleLiveEvent<Pair<ColorSettingDataModel, ValneRiaSet>>()
    /** Which picker fits the room: white temperatures or colours. */
    val ledareLive = SingleLiveEvent<Unit>()
    val rgbLive = SingleLiveEvent<Unit>()
    /** Analytics of the choices: wheel colour, preset colour, colour temperature. */
    val colorTempLive = SingleLiveEvent<ColorRangeLogModel>()
    val modeLive = SingleLiveEvent<ColorRangeLogModel>()
    val presetLive = SingleLiveEvent<ColorRangeLogModel>()

    val apiManager: GatewayController
    val dataManager: GatewayRepository
    /**
     * lateinit: must be set before fillGroupColorSettings, or access throws.
     */
    lateinit var groupBrightnessController: GroupBrightnessController
    /**
     * lateinit: must be set before groupColorMode or fillGroupColorSettings is used.
     */
    lateinit var valneRiaSet: ValneRiaSet
    lateinit var colorSettingDataModel: ColorSettingDataModel
    val defaultPid = 9002
    val defaultSid = 9002

    init {
        this.apiManager = apiManager
        this.dataManager = dataManager
    }


    /**
     * Get the Group color mode based on all the accessories involved in the Group.
     *
     * @return group color mode
     */
     val groupColorMode: String
        get() {
            // 1002 maps to "ledare", 1003 to "cct", any other code to "rgb".
            val colorModelCode =
                ColorViewModel.groupColorModeCode(valneRiaSet.accessoryList)

            return when (colorModelCode) {
                1002 -> "ledare"
                1003 -> "cct"
                else -> "rgb"
            }
        }

    /**
     * Fills the view object with the required data for a Group Accessory.
     *
     * @param valneRiaSet the grouped accessory set
     * @param dataContainer the instance of all the updated color setting
     */
    fun fillGroupColorSettings(valneRiaSet: ValneRiaSet, dataContainer: ColorSettingDataModel) {
        // Light off/on, taken from the group held by this view model
        val brightness = groupBrightnessController.calculateBrightness(this.valneRiaSet.accessoryList).toFloat().toInt()
        // Brightness reads this.valneRiaSet while the color reads the parameter. Any
        // non-zero brightness counts as on.
        dataContainer.onOff = brightness != 0
        dataContainer.brightness = brightness

        // Color shared by all working lights, empty if they differ
        var commonHex = ""
        // Broken accessories and those without lights are skipped; the color is common only if
        // every other first light matches, ignoring case.
        if (valneRiaSet.accessoryList != null) {
            for (accessory in valneRiaSet.accessoryList) {

                //Ignore the broken accessory
                if (accessory.isBroken) {
                    continue
                }
                val lights = accessory.lightList
                if (!lights.isNullOrEmpty()) {
                    val light: Light = accessory.lightList[0]
                    val rgb = light.currentRGB
                    val currentHex = LightingUtils.stripHash(rgb)
                    if (commonHex.isEmpty()) {
                        // Current color
                        commonHex = currentHex
                    } else if (!commonHex.equals(currentHex, ignoreCase = true)) {
                        // No common color
                        commonHex = ""
                        // After a mismatch the loop stops, leaving the hex empty.
                        break
                    }
                }
            }
        }

        // Also reached when no working light was found.
        if (commonHex.isEmpty()) {
            // Black when there is no common color
            commonHex = LightingUtils.getHexColor(Color.BLACK)
        }
        dataContainer.color = commonHex

        // Get the common mode for all light accessory
        val accessoryModel =
            ColorViewModel.groupColorModeCode(valneRiaSet.accessoryList)
        when (accessoryModel) {
            // CCT
            1003 -> {
                // Temp level
                dataContainer.temp = getCommonColorTemperature(valneRiaSet)
            }
            // Codes other than 1003 and 1004 leave hue, saturation and temperature untouched.
            1004 -> {
                // Hue
                var commonHue = -1f
                var commonSaturation = -1f
                var hue: Float
                var saturation: Float
                if (valneRiaSet.accessoryList != null) {
                    for (accessory in valneRiaSet.accessoryList) {
                        //Ignore the broken accessory
                        if (accessory.isBroken) {
                            continue
                        }
                        val lights = accessory.lightList
                        if (!lights.isNullOrEmpty()) {
                            val light: Light = accessory.lightList[0]
                            hue = light.currentHue.toFloat()
                            saturation = light.currentSaturation.toFloat()
                            if (commonHue == -1f || commonSaturation == -1f) {
                                // Current Hue/Saturation
                                commonHue = hue
                                commonSaturation = saturation
                            } else if (commonHue != hue || commonSaturation != saturation) {
                                // No common HUE/Saturation
                                commonHue = 0f
                                commonSaturation = 0f
                                break
                            }
                        }
                    }
                }
                // Normalized hue/saturation to produce a correct value in the corresponding range
                commonHue = commonHue * 360f / 65279f
                // Same scaling as fillColorSettings: 65279 maps to 360 hue and 100 saturation.
                commonSaturation = commonSaturation * 100f / 65279f
                val hueSaturation = Pair(commonHue, commonSaturation)
                dataContainer.hue = hueSaturation.first
                dataContainer.sat = hueSaturation.second
                dataContainer.temp = getCommonColorTemperature(valneRiaSet)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Checks the group for working accessories of a supported model.
         *
         * @param model
         * @return false if the group has no accessory list or holds a working accessory
         * of a supported model, else true.
         */
        @JvmStatic
        fun allAccessoriesOn(model: ValneRiaSet?): Boolean {
            // A null set or null list returns false.
            if (model?.accessoryList == null) {
                return false
            }
            for (accessory in model.accessoryList) {
                val accessoryType =
                    AccessoryUtils.getAccessoryType(
                        accessory
                    )

                if (!AccessoryUtils.isSupportedModel(accessoryType)) {
                    continue
                }

                // Broken accessories are skipped
                if (accessory.isBroken) {
                    continue
                }
                return false
            }
            // Reached only when every accessory is unsupported or broken, including an empty list.
            return true
        }

        /**
         * Finds the common color setting for CCT mode
         * @param valneRiaSet
         * @return the common color temperature, 0 if the lights differ, -1 if there is none
         */
        @JvmStatic
        fun getCommonColorTemperature(valneRiaSet: ValneRiaSet): Int {
            // A real temperature of 0 cannot be told apart from lights that differ.
            var commonTemperature = -1
            if (valneRiaSet.accessoryList == null) {
                return commonTemperature
            }
            for (accessory in valneRiaSet.accessoryList) {
                //Ignore the broken accessory
                if (accessory.isBroken) {
                    continue
                }
                val lights = accessory.lightList
                if (!lights.isNullOrEmpty()) {
                    val colorTemperature = accessory.lightList[0].colorTemperature
                    // First check for common color temperature
                    if (commonTemperature == -1) {
                        commonTemperature = colorTemperature
                    } else if (commonTemperature != colorTemperature) {
                        // No Common color level
                        commonTemperature = 0
                        break
                    }
                }
            }
            return commonTemperature
        }
    }
}
