/*
 * Handles the error screen's view-model events, choosing the action by index: going back a step,
 * popping back to a named entry, forwarding onboarding actions, showing the help button, logging
 * flow state, or setting the title.
 */
package app.pairing3

import app.analytics.AnalyticsLogger
import app.model3.OnboardingAction
import app.model3.OnboardingLogModel
import app.ui.devices.DispatchClickListener
import app.layout.setVisibleOrGone
import com.selravik.tradfri.lighting.R

class FragmentActionCallback(val fragment: PairingErrorFragment, val index: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?) {
        when(index) {
            // Try again: back to the pairing step under the error screen (the back key stays ignored there)
            0 -> fragment.host.popBackStackSafely()
            1 -> {
                // The pair holds the String first and the Int second, and popBackStackToName takes
                // them the other way round.
                val (first, second) = it as Pair<String, Int>
                fragment.host.popBackStackToName(second, first)
            }
            2 -> {
                val (action, actionData) = it as OnboardingAction
                // OnboardingAction destructures as (action, actionData), which handleEvent takes in
                // reverse order.
                fragment.host.handleEvent(actionData, action)
            }
            3-> {
                val target = it as Int
                setVisibleOrGone(fragment.mSettingsBtn, true)
                fragment.mSettingsBtn.setImageResource(R.drawable.get_help_24x24)
                setVisibleOrGone(fragment.mSettingIconLayout, true)
                fragment.mSettingIconLayout.contentDescription = "help_info_btn"
                // The event's Int is passed on to DispatchClickListener for the help icon's taps.
                fragment.mSettingIconLayout.setOnClickListener(DispatchClickListener(fragment, target, 2))
            }
            // A null log model is skipped; otherwise its fields go to the analytics logger.
            4 -> (it as OnboardingLogModel?)?.let { log ->
                AnalyticsLogger.getInstance(fragment.host2).logFlowState(log.genericDeviceType, log.title,
                    log.onboardingType, log.flow)
            }
            else -> fragment.setActionBarTitleRes(it as Int)
        }
    }
}
