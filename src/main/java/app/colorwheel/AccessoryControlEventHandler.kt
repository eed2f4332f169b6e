/*
 * Routes one kind of event from an accessory color screen to the fragment, picked by the fixed
 * caseIndex given at construction. Some cases switch between the temperature and color picker
 * containers, set brightness or send a local apply-settings broadcast. Other cases log picker
 * analytics, or resolve accessory and group display names into the color setting before handing it
 * to the fragment. The payload p1 is cast to the type its case expects, so a caller must pair each
 * index with the matching payload or the cast throws.
 */
package app.colorwheel

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import app.state2.DeviceNameResolver
import com.selravik.tradfri.lighting.ipso.HSAccessory

/**
 * One instance serves one branch only, because caseIndex never changes after construction.
 */
class AccessoryControlEventHandler(
    private val fragment: AccessoryControlFragment,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                fragment.showCctPickerContainer()
            }
            1 -> {
                fragment.showColorPickerContainer()
            }
            2 -> {
                val c = p1 as ColorRangeLogModel
                val a = c.pickerType
                val e = c.temp
                AnalyticsLogger.getInstance(fragment.requireContext()).logColorTemp("scene", e, "single", a)
            }
            3 -> {
                // The payload must be a Pair whose first item is the settings model and whose
                // second is the accessory.
                val (colorSetting, accessory) = p1 as Pair<ColorSettingDataModel, HSAccessory>
                
                val s = DeviceNameResolver.getAccessoryDisplayName(
                    fragment.requireContext(),
                    accessory
                )
                colorSetting.displayName = s
                
                // The accessory's instanceId is used as the group id, and the !! below throws if
                // no group display name comes back.
                val group = fragment.appController.getGroupById(accessory.instanceId)
                val s1 = DeviceNameResolver.getGroupDisplayName(
                    fragment.activity,
                    group
                )!!
                // Case 3 differs from case 4 only by the binding variant of the setter and by
                // swapping the panels after it.
                fragment.setColorSettingDataWithBinding(colorSetting, s1)
                
                fragment.binding.presenter.hiddenPanel.visibility = View.GONE
                fragment.binding.presenter.shownPanel.visibility = View.VISIBLE
            }
            4 -> {
                val (colorSetting, accessory) = p1 as Pair<ColorSettingDataModel, HSAccessory>
                
                val s = DeviceNameResolver.getAccessoryDisplayName(
                    fragment.requireContext(),
                    accessory
                )
                colorSetting.displayName = s
                
                val group = fragment.appController.getGroupById(accessory.instanceId)
                val s1 = DeviceNameResolver.getGroupDisplayName(
                    fragment.activity,
                    group
                )!!
                fragment.setColorSettingData(colorSetting, s1)
            }
            5 -> {
                // A null payload passes the cast but then throws at the !! below.
                val f1 = p1 as Float?
                fragment.setBrightnessProgress(f1!!)
            }
            6 -> {
                val c = p1 as ColorRangeLogModel
                val a = c.pickerType
                val hue = c.hue
                val saturation = c.saturation
                AnalyticsLogger.getInstance(fragment.requireContext()).logWheelColor("scene", "single", a, hue, saturation)
            }
            7 -> {
                val intent = Intent("action.apply.local.settings")
                // When the fragment has no activity, nothing is broadcast.
                fragment.activity?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }
            }
            else -> {
                // Catches every index outside 0 to 7, and a null payload logs null color code and
                // picker type.
                val c = p1 as ColorRangeLogModel?
                AnalyticsLogger.getInstance(fragment.requireContext()).logPresetColor(c?.colorCode, "scene", "single", c?.pickerType)
            }
        }
    }
}
