/*
 * Connects LightDetailFragment's view model to local broadcasts. GatewayActionReceiver refreshes
 * the live data the fragment observes when its accessory, its group, or a removal is announced.
 * ColorSelectionReceiver turns a picked color, hue and saturation, or temperature into a
 * LightSetting sent through the view model's apiManager, and first posts a model that the fragment
 * logs to analytics. The fragment registers both receivers in onResume and unregisters them in
 * onPause.
 */
package app.colorwheel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.colorpresets.ColorViewModel
import app.colorpresets.LightViewModel
import app.data2.ColorRangeLogModel
import app.data2.SelectedColorDataModel
import app.layout.LightingUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selravik.tradfri.lighting.ipso.LightSetting

/**
 * Base class for the broadcast receivers of [LightDetailFragment], giving access
 * to the fragment's view model.
 */
abstract class LightActionReceiver(private val fragment: LightDetailFragment) : BroadcastReceiver() {

    /**
     * This is read through the fragment on every access, so the fragment's lateinit view model
     * must already be set by initViews before any broadcast arrives.
     */
    protected val accessoryViewModel: LightViewModel
        get() = fragment.accViewModel
}

/** Receiver for gateway-driven accessory updates (group/accessory changes, removals). */
class GatewayActionReceiver(fragment: LightDetailFragment) : LightActionReceiver(fragment) {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // The extra may be missing. A null id never equals the non-null accessory id compared
        // below.
        val sentInstanceId = intent.getStringExtra("INSTANCE_ID")

        val lightViewModel = accessoryViewModel
        val iconLive = lightViewModel.iconLive
        val dataManager = lightViewModel.dataManager

        when (intent.action) {
            "action.group.updated" -> {
                val updatedGroup = dataManager.getGroupForAccessory(lightViewModel.instanceId)
                // Only an update to the group holding this accessory is acted on; broadcasts about
                // other groups are ignored.
                if (sentInstanceId == updatedGroup?.instanceId) {
                    // The fragment's statusLive observer uses this accessory to refresh the title
                    // with its group name.
                    lightViewModel.statusLive.setValue(dataManager.getAccessoryById(lightViewModel.instanceId))
                }
            }
            "action.accessory.updated" -> {
                val idToCompare = lightViewModel.instanceId
                if (sentInstanceId == idToCompare) {
                    // This throws if the data manager no longer holds the accessory.
                    val updatedAccessory = dataManager.getAccessoryById(sentInstanceId)!!
                    val nameLive = lightViewModel.nameLive
                    // An accessory that is off reports brightness 0 whatever its stored dimmer is;
                    // when on, the first light's dimmer is used, and nothing is posted if it has
                    // no lights or no dimmer.
                    if (updatedAccessory.isOn) {
                        // For example, a first-light dimmer of 75 posts 75.0f, which the fragment
                        // passes to setDimmerDebounced.
                        updatedAccessory.lightList?.firstOrNull()?.dimmer?.toFloat()?.let {
                            nameLive.setValue(it)
                        }
                    } else {
                        nameLive.setValue(0.0f)
                    }
                    val colorSettingDataModel = lightViewModel.colorSettingDataModel
                    // This fills the view model's own data model in place. The next line then
                    // posts it with the accessory, and the fragment's observer applies it to the
                    // panel.
                    lightViewModel.updateColorSettingData(updatedAccessory, colorSettingDataModel)
                    lightViewModel.brightnessLive.setValue(
                        Pair(lightViewModel.colorSettingDataModel, updatedAccessory)
                    )
                    // Bottom sheet state: expanded while the accessory works, hidden when broken
                    val status = if (!updatedAccessory.isBroken)
                        BottomSheetBehavior.STATE_EXPANDED
                    else
                        BottomSheetBehavior.STATE_HIDDEN
                    iconLive.setValue(status)
                }
            }
            "action.accessory.removed" -> {
                val idToCompare = lightViewModel.instanceId
                // Unlike the update branch, removal matches the id case-insensitively.
                if (sentInstanceId.equals(idToCompare, ignoreCase = true)) {
                    iconLive.setValue(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
            else -> Unit
        }
    }
}

/** Receiver for local color selection events generated from the view. */
class ColorSelectionReceiver(fragment: LightDetailFragment) : LightActionReceiver(fragment) {

    override fun onReceive(context: Context?, intent: Intent?) {
        val safeIntent = intent ?: return
        val selected: SelectedColorDataModel? =
            safeIntent.getParcelableExtra("SELECTED_COLOR_MODEL")

        val lightViewModel = accessoryViewModel
        val intentAction = safeIntent.action

        val dataManager = lightViewModel.dataManager
        val apiManager = lightViewModel.apiManager
        val pickerType = ColorViewModel.getAccessoryColorMode(lightViewModel.mAccType)

        // Both the parcelable model and an action are required; otherwise nothing is sent or
        // logged.
        if (selected == null || intentAction == null) return

        when (intentAction) {
            "action.color.selected" -> {
                // The fragment observes errorLive to log a preset color event.
                lightViewModel.errorLive.setValue(ColorRangeLogModel(pickerType, selected.color))
                val originalColorCode = selected.color
                val accessory = dataManager.getAccessoryById(lightViewModel.instanceId)
                // This updates the cached first light's RGB before the request is sent. It throws
                // if the light list is empty.
                val colorSetting = accessory.lightList[0]
                colorSetting.currentRGB = originalColorCode

                val request = LightSetting().apply {
                    instanceId = lightViewModel.instanceId
                    color = originalColorCode
                }
                apiManager.applyLightSetting(request)
            }
            "action.hue.sat.selected" -> {
                // Saturation is scaled by 100 and truncated, so a value of 0.429 is logged as 42.
                lightViewModel.presetLive.setValue(
                    ColorRangeLogModel(
                        pickerType,
                        selected.hue.toInt(),
                        (selected.sat * 100).toInt()
                    )
                )
                // The picker values are converted to the device's hue and saturation range. Both
                // results are truncated to Int for the request.
                val hsi = ColorViewModel.toDeviceHueSaturation(
                    selected.hue,
                    selected.sat
                )
                val setting = LightSetting().apply {
                    instanceId = lightViewModel.instanceId
                    hue = hsi.first.toInt()
                    saturation = hsi.second.toInt()
                }
                apiManager.applyLightSetting(setting)
            }
            "action.temp.selected" -> {
                val tempPickerType = ColorViewModel.getAccessoryColorMode(lightViewModel.mAccType)
                // The kelvin value is only used for the analytics log. The request sends the
                // picked mired value after clamping it against the accessory.
                val originalColorCode = LightingUtils.miredToKelvin(selected.temp)
                lightViewModel.loadingLive.setValue(ColorRangeLogModel(tempPickerType, temp = originalColorCode))
                // Resolve accessory for color temperature clamping
                val accessory = dataManager.getAccessoryById(lightViewModel.instanceId)
                val clampedColorTemp = LightingUtils.clampColorTemp(selected.temp, accessory)
                val colorSetting = LightSetting().apply {
                    instanceId = lightViewModel.instanceId
                    colorTemperature = clampedColorTemp
                }
                apiManager.applyLightSetting(colorSetting)
            }
            else -> Unit
        }
    }
}
