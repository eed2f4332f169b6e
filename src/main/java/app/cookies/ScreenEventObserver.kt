/*
 * Turns each value emitted to an observed stream into an action on the settings screen, with the
 * branch fixed by the eventType given at construction rather than by the value. Most branches
 * forward a named event, sometimes with a Bundle of arguments, to the fragment's host activity.
 * Others rebuild the list adapter, show or hide the progress spinner, recolour the version text,
 * or pick between a country prompt and a dialog. Only branches 6, 7 and 9 read the emitted value,
 * casting it to a list or an Int.
 */
package app.cookies

import android.os.Bundle
import androidx.lifecycle.Observer
import app.adapter.MultiTypeAdapter
import app.layout.CommonHelpers
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

/**
 * One instance serves one observed stream; eventType selects the branch for every emission and
 * never changes.
 */
class ScreenEventObserver(private val fragment: SettingsFragment,
                          private val eventType: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (eventType) {
            0 -> fragment.hostActivity.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_SETTINGS")
            1 -> fragment.hostActivity.handleEvent(null, "LEGAL_INFORMATION_CLICK_EVENT")
            2 -> fragment.hostActivity.handleEvent(null, "DISCONNECT_PRESSED")
            3 -> fragment.hostActivity.handleEvent(null, "NEED_HELP_FRAGMENT")
            4 -> {
                val arguments = Bundle()
                arguments.putString("FragmentType", "SHOW_GATEWAY_SOFT_RESET")
                fragment.hostActivity.handleEvent(arguments, "SOFT_RESET_EVENT")
            }
            5 -> {
                val arguments = Bundle()
                arguments.putInt("ADD_DEVICE_SCREEN_TYPE", 10120)
                fragment.hostActivity.handleEvent(arguments, "SHOW_SELECTED_ACCESSORY_TYPES")
            }
            6 -> {
                // The emitted value must be a non-null ArrayList here, or the cast throws.
                val settingsList = value as ArrayList<*>
                val settingsAdapter = MultiTypeAdapter(fragment.requireContext(),
                        settingsList,
                        fragment)
                // Each emission replaces the whole adapter rather than updating the one already
                // attached.
                fragment.binding.recyclerView.adapter = settingsAdapter
            }
            7 -> {
                val commandType = value as Int
                // Only 1 shows the spinner; any other Int, such as 0 or 2, hides it.
                if (commandType == 1) {
                    LightingUtils.showSpinner(fragment.requireActivity(), fragment.binding.progressBar)
                } else {
                    LightingUtils.hideView(fragment.binding.progressBar)
                }
            }
            8 -> {
                val commonCountryDetails = fragment.viewModel
                        .mAppDataManager.prefs.getString("COMMER_COUNTRY_DETAILS", "")!!
                if (commonCountryDetails.isEmpty()) {
                    val arguments = Bundle()
                    arguments.putBoolean("FROM_GW_DISCOVERY", false)
                    fragment.hostActivity.handleEvent(arguments, "CONFIRM_COUNTRY_EVENT")
                } else {
                    // An open dialog is closed before the field is replaced, so the old one is not
                    // left on screen with nothing referring to it.
                    if (null != fragment.dialog && fragment.dialog!!.isShowing) {
                        fragment.dialog!!.dismiss()
                    }
                    fragment.dialog = CommonHelpers.showTimerNotSetDialog(fragment.getString(R.string.ikea_home_smart_online), fragment.getString(R.string.you_can_now_explore_ikea_home),
                            fragment.hostActivity, fragment.getString(R.string.cancel_), fragment.getString(R.string.open),
                            SettingsClickListener(fragment, 1), SettingsClickListener(fragment, 2))
                    LightingUtils.setDialogWidth(fragment.hostActivity, fragment.dialog)
                }
            }
            9 -> {
                val textColor = value as Int
                // The value here is a colour resource id, resolved with a null theme.
                fragment.binding.versionText.setTextColor(fragment.getResources().getColor(textColor, null))
            }
            10 -> {
                val arguments = Bundle()
                arguments.putInt("FragmentType", 10112)
                fragment.hostActivity.handleEvent(arguments, "WHATS_NEW_CLICK_EVENT")
            }
            11 -> {
                fragment.hostActivity.handleEvent(null, "SETTINGS_LANGUAGE_CHANGE_EVENT")
            }
            else -> {
                fragment.hostActivity.handleEvent(null, "INTEGRATION_EVENT")
            }
        }
    }
}
