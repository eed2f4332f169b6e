/*
 * Turns one observer class into three callbacks chosen by branch: 0 applies a Float value as the
 * fragment's setting icon alpha, 1 hides the keyboard and leaves the screen, and any other branch
 * shows an Int string resource.
 */
package app.filter.ui

import app.layout.LightingUtils
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Observer callbacks of [FilterLifeFragment]; [branch] selects the callback that runs.
 */
class ConfigurationObserver(val fragment: FilterLifeFragment, val branch: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                fragment.settingIcon.alpha = value as Float
            }
            1 -> {
                // Close the soft keyboard
                LightingUtils.hideKeyboard(fragment.binding.inputField)
                fragment.hostActivity.popBackStackSafely()
            }
            else -> {
                // A value that is not an Int throws here.
                fragment.binding.valueText.text = fragment.resources.getString(value as Int)
            }
        }
    }
}
