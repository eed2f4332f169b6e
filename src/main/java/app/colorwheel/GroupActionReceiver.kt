/*
 * Reacts to broadcasts for the group settings screen in one of two roles chosen by mode:
 * refreshing group state when the shown group or one of its accessories changes, or turning a
 * picked color into light settings for the group. The refresh path reloads the group and its
 * accessories through the view model's data manager into the shared valneRiaSet. It then either
 * posts 5 to colorLive or recomputes brightness and color settings and posts them to LiveData. The
 * selection path reads a SelectedColorDataModel extra, builds one LightSetting per usable
 * accessory, posts a log model to a LiveData, and sends the whole list in a single setGroupList
 * call.
 */
package app.colorwheel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import app.colorpresets.ColorViewModel
import app.colorpresets.GroupColorViewModel
import app.data2.ColorRangeLogModel
import app.data2.SelectedColorDataModel
import app.layout.LightingUtils
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.LightSetting

/**
 * [BroadcastReceiver] for GroupSettingsFragment.
 *
 * [mode] selects which broadcasts this instance handles:
 * - 0: accessory and group update broadcasts
 * - any other value: color, hue/saturation and color temperature selections
 */
class GroupActionReceiver(
    private val host: GroupSettingsFragment,
    private val mode: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (mode == 0) {
            // Accessory and group update broadcasts
            if (intent == null) return
            // For accessory updates this id is parsed to Int and matched against the group's
            // linked instance IDs. For group updates it is compared as a string with the shown
            // group's instanceId.
            val instanceId = intent.getStringExtra("INSTANCE_ID")
            val fm = host
            val viewModel = fm.groupViewModel
            val brightnessLive = viewModel.brightnessLive
            val colorLive = viewModel.colorLive
            val action = intent.action
            val saturationLive = viewModel.saturationLive
            val deviceDataManager = viewModel.dataManager
            if ("action.accessory.updated" == action) {
                val hsGroup = viewModel.valneRiaSet.hsGroup
                // Only accessories linked to the currently shown group trigger a refresh; with no
                // group loaded or an unlisted id, the broadcast is ignored.
                if (hsGroup != null &&
                    viewModel.valneRiaSet.hsGroup.accessoryLink.hsLink.instanceIDs
                        .contains(instanceId?.toInt()
                        )
                ) {
                    // The list is reloaded first because both the allAccessoriesOn check and the
                    // brightness calculation below read it.
                    viewModel.valneRiaSet.accessoryList =
                        deviceDataManager.getGroupAccessories(viewModel.valneRiaSet.hsGroup) as List<HSAccessory>
                    // When allAccessoriesOn is true, only colorLive is posted and brightness and
                    // color settings keep their previous values.
                    if (GroupColorViewModel.allAccessoriesOn(viewModel.valneRiaSet)) {
                        colorLive.value = 5
                    } else {
                        brightnessLive.value = viewModel.groupBrightnessController.calculateBrightness(
                            viewModel.valneRiaSet.accessoryList).toFloat()
                        // colorSettingDataModel is filled in place, and that same object is then
                        // posted, paired with the set, to saturationLive.
                        viewModel.fillGroupColorSettings(viewModel.valneRiaSet,
                            viewModel.colorSettingDataModel)
                        saturationLive.value = Pair(
                            viewModel.colorSettingDataModel, viewModel.valneRiaSet)
                    }
                }
            } else if ("action.group.updated" == action &&
                instanceId == viewModel.valneRiaSet.hsGroup?.instanceId) {
                // The group is fetched again before its accessories, since the accessory lookup on
                // the next statement takes the refreshed group object.
                viewModel.valneRiaSet.hsGroup =
                    deviceDataManager.getGroupById(viewModel.valneRiaSet.hsGroup.instanceId)
                viewModel.valneRiaSet.accessoryList =
                    deviceDataManager.getGroupAccessories(viewModel.valneRiaSet.hsGroup) as List<HSAccessory>
                // Same branching as for an accessory update, now applied to the reloaded group.
                if (GroupColorViewModel.allAccessoriesOn(viewModel.valneRiaSet)) {
                    colorLive.value = 5
                } else {
                    brightnessLive.value = viewModel.groupBrightnessController.calculateBrightness(
                        viewModel.valneRiaSet.accessoryList).toFloat()
                    viewModel.fillGroupColorSettings(viewModel.valneRiaSet,
                        viewModel.colorSettingDataModel)
                    saturationLive.value = Pair(
                        viewModel.colorSettingDataModel, viewModel.valneRiaSet)
                }
            }
        } else {
            // Color, hue/saturation and color temperature selections
            if (intent == null) return
            // The safe cast yields null when the extra is missing or of another type. The color
            // branch still runs with a null color, while the hue/saturation and temperature
            // branches do nothing.
            val model: SelectedColorDataModel? =
                intent.getParcelableExtra<Parcelable>("SELECTED_COLOR_MODEL") as? SelectedColorDataModel
            val fm = host
            val viewModel = fm.groupViewModel
            val action = intent.action
            val apiManager = viewModel.apiManager

            if (action != null) {
                when (action) {
                    "action.color.selected" -> {
                        val colorString = model?.color
                        val lightSettingsList = ArrayList<LightSetting>()
                        // Broken accessories and any accessory whose type is neither a light nor a
                        // hub model are left out of the settings list.
                        for (accessory in viewModel.valneRiaSet.accessoryList) {
                            if (accessory.isBroken) continue
                            val accType = AccessoryUtils.getAccessoryType(accessory)
                            if (!AccessoryUtils.isLightModel(accType) &&
                                !AccessoryUtils.isHubModel(accType)
                            ) continue
                            val colorModeStr = fm.groupViewModel.groupColorMode
                            // This post sits inside the loop, so it repeats with identical values
                            // for each included accessory and never happens if none qualify.
                            fm.groupViewModel.modeLive.value = ColorRangeLogModel(colorModeStr, colorString)
                            val accessoryId: String = accessory.instanceId
                            val setting = LightSetting()
                            setting.setInstanceId(accessoryId)
                            // A null color becomes an empty string on every setting.
                            setting.setColor(colorString ?: "")
                            lightSettingsList.add(setting)
                        }
                        // All settings go out in one call; the list is empty when no accessory
                        // qualifies.
                        apiManager.setGroupList(lightSettingsList)
                    }
                    "action.hue.sat.selected" -> if (model != null) {
                        if (viewModel.defaultSid == viewModel.defaultPid) {
                            Color.parseColor(LightingUtils.addHash(model.color))
                        }
                        // Hue and saturation are converted to device units once, before the loop,
                        // so every accessory gets the same pair.
                        val colorPair = ColorViewModel.toDeviceHueSaturation(model.hue, model.sat)
                        val lightSettingsList = ArrayList<LightSetting>()
                        for (accessory in viewModel.valneRiaSet.accessoryList) {
                            if (accessory.isBroken) continue
                            val accType = AccessoryUtils.getAccessoryType(accessory)
                            if (!AccessoryUtils.isLightModel(accType) &&
                                !AccessoryUtils.isHubModel(accType)
                            ) continue
                            // The logged values come from the picker model, not the device pair;
                            // saturation is scaled by 100 and truncated, e.g. 0.429 gives 42.
                            fm.groupViewModel.colorTempLive.value = ColorRangeLogModel(
                                fm.groupViewModel.groupColorMode,
                                model.hue.toInt(),
                                (model.sat * 100).toInt()
                            )
                            val accessoryId: String = accessory.instanceId
                            // Each value passes through Float and then Int, so any fractional part
                            // is dropped before it is set.
                            val hue = colorPair.first.toFloat()
                            val saturation = colorPair.second.toFloat()
                            val setting = LightSetting()
                            setting.setInstanceId(accessoryId)
                            setting.setHue(hue.toInt())
                            setting.setSaturation(saturation.toInt())
                            lightSettingsList.add(setting)
                        }
                        apiManager.setGroupList(lightSettingsList)
                    }
                    "action.temp.selected" -> if (model != null) {
                        val lightSettingsList = ArrayList<LightSetting>()
                        for (accessory in viewModel.valneRiaSet.accessoryList) {
                            if (accessory.isBroken) continue
                            val accType = AccessoryUtils.getAccessoryType(accessory)
                            if (!AccessoryUtils.isLightModel(accType) &&
                                !AccessoryUtils.isHubModel(accType)
                            ) continue
                            // The temperature is clamped per accessory, so lights in one group can
                            // receive different values. The log model converts model.temp from
                            // mired to kelvin.
                            val temp = LightingUtils.clampColorTemp(model.temp, accessory)
                            fm.groupViewModel.presetLive.value = ColorRangeLogModel(
                                fm.groupViewModel.groupColorMode,
                                temp = LightingUtils.miredToKelvin(model.temp)
                            )
                            val accessoryId: String = accessory.instanceId
                            val setting = LightSetting()
                            setting.setInstanceId(accessoryId)
                            setting.setColorTemperature(temp)
                            lightSettingsList.add(setting)
                        }
                        apiManager.setGroupList(lightSettingsList)
                    }
                }
            }
        }
    }
}
