/*
 * Serves as a one-argument observer callback for the group settings fragment, with kind choosing
 * one of nine handlers. Each branch casts the argument to the type it expects, so a mismatched
 * value throws. Kinds 0, 1, 2 and 5 drive fragment UI: bottom sheet state, picker containers and
 * brightness. Kinds 4 and 6 bind color settings with a display name and light count, and 3, 7 and
 * the fallback log analytics events. It extends Lambda with arity 1 and implements Function1 so it
 * can be passed wherever a function value is expected.
 */
package app.colorwheel

import app.analytics.AnalyticsLogger
import app.state2.DeviceNameResolver
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet
import kotlin.jvm.internal.Lambda

/**
 * Observer callback for GroupSettingsFragment; [kind] selects which event it handles.
 */
class GroupEventHandler(private val fragment: GroupSettingsFragment, private val kind: Int) :
    Lambda<Unit>(1),
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?): Unit =
        when (kind) {
            0 -> {
                val state = p1 as Int
                // When the fragment has no bottom sheet behavior, the state is silently dropped.
                fragment.bottomSheetBehavior?.setState(state)
                Unit
            }
            1 -> {
                (p1 as Unit)
                // The Unit cast only checks the argument type; its value is not used.
                fragment.showCctPickerContainer()
                Unit
            }
            2 -> {
                (p1 as Unit)
                fragment.showColorPickerContainer()
                Unit
            }
            3 -> {
                val model = p1 as ColorRangeLogModel
                val group = "group"
                val group1 = model.pickerType
                val temp = model.temp
                // Logged with "home" as the screen and "group" as the target, plus the picker type
                // and temperature from the model.
                AnalyticsLogger
                    .getInstance(fragment.requireContext())
                    .logColorTemp("home", temp, group, group1)
                Unit
            }
            4 -> {
                // The Pair's element types are not checked at runtime, so a wrong payload fails
                // only when an element is used.
                val (settings, accessorySet) = p1 as Pair<ColorSettingDataModel, ValneRiaSet>
                // The display name on the passed settings object is overwritten before it is
                // bound.
                settings.displayName =
                    DeviceNameResolver.getGroupDisplayName(
                        fragment.requireActivity(),
                        accessorySet.hsGroup
                    )
                val light =
                    GroupSettingsFragment.formatLightCount(fragment, accessorySet)
                // Unlike kind 6, which calls setColorSettingData, this branch binds through
                // setColorSettingDataWithBinding; the name and light count are prepared the same
                // way.
                fragment.setColorSettingDataWithBinding(settings, light)
                Unit
            }
            5 -> {
                // The value is stored on the fragment before updateBrightness runs; after the
                // cast, p1 is treated as a Float.
                fragment.currentBrightness = p1 as Float
                fragment.updateBrightness(p1)
                Unit
            }
            6 -> {
                val (settings, accessorySet) = p1 as Pair<ColorSettingDataModel, ValneRiaSet>
                settings.displayName =
                    DeviceNameResolver.getGroupDisplayName(
                        fragment.requireActivity(),
                        accessorySet.hsGroup
                    )
                val light =
                    GroupSettingsFragment.formatLightCount(fragment, accessorySet)
                fragment.setColorSettingData(settings, light)
                Unit
            }
            7 -> {
                val model = p1 as ColorRangeLogModel
                val group = "group"
                val group1 = model.pickerType
                val hue = model.hue
                val saturation = model.saturation
                AnalyticsLogger
                    .getInstance(fragment.requireContext())
                    .logWheelColor("home", group, group1, hue, saturation)
                Unit
            }
            else -> {
                // Any kind outside 0 to 7 lands here; the nullable cast lets a null argument still
                // log, with a null color code and picker type.
                val model = p1 as ColorRangeLogModel?
                AnalyticsLogger
                    .getInstance(fragment.requireContext())
                    .logPresetColor(
                        model?.colorCode,
                        "home",
                        "group",
                        model?.pickerType
                    )
                Unit
            }
        }
}
