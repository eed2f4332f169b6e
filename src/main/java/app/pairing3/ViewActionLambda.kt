/*
 * A single function object drives ErrorDeviceFragment: caseIndex, fixed when the object is built,
 * selects one of fourteen behaviours. The payload is cast to the type that case expects, and a
 * mismatched type throws. Cases 1 to 4 update the settings icon, the caption text and the action
 * bar info. Cases 0, 8 and the else branch send analytics, and cases 5 to 7 handle back
 * navigation, the instructions flow and a confirmation dialog. Cases 9 to 12 pass a bundle with
 * the accessory type or a help type to the host's handleEvent.
 */
package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.catalog.DeviceOnboarding
import app.gateway.BaseGatewayActivity
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.model3.LogDataModel
import app.model3.OnboardingLogModel
import app.state2.DeviceNameResolver
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel

class ViewActionLambda(
    val fragment: ErrorDeviceFragment,
    val caseIndex: Int
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        when (caseIndex) {
            1 -> {
                // The payload must be a non-null Boolean.
                val show = p0 as Boolean
                LightingUtils.setVisibleOrGone(fragment.mSettingIconLayout, show)
                LightingUtils.setVisibleOrGone(fragment.mSettingsBtn, show)

                // The icon and click listener are set only when showing. Hiding leaves the earlier
                // listener attached.
                if (show) {
                    fragment.mSettingsBtn.setImageResource(R.drawable.get_help_24x24)
                    fragment.mSettingIconLayout.setOnClickListener(PairClickListener(fragment, 2))
                }
            }

            2 -> {
                val textResId = p0 as Int
                fragment.binding.captionText.setText(fragment.getString(textResId))
            }

            3 -> {
                val titleResId = p0 as Int
                // The model name for pairedAccessoryType, lowercased in the current locale, fills
                // the placeholder in the string for titleResId.
                val modelResId: Int = DeviceNameResolver.getModelStringResId(fragment.pairedAccessoryType)

                fragment.binding.captionText.text = String.format(
                    fragment.getString(titleResId),
                    fragment.getString(modelResId).lowercase(fragment.currentLocale)
                )
            }

            4 -> // Title Actionbar Info
            {
                val modelResId: Int = DeviceNameResolver.getModelStringResId(fragment.pairedAccessoryType)

                fragment.showActionBarInfo(fragment.getString(modelResId))
            }

            0 -> // Log onboarding flow state
            {
                // The payload must be an OnboardingLogModel. Its device type, title, onboarding
                // type and flow are passed to logFlowState in that order.
                val onboardingLogProps = p0 as OnboardingLogModel
                val stepTitle = onboardingLogProps.title
                AnalyticsLogger.getInstance(fragment.host).logFlowState(
                    onboardingLogProps.genericDeviceType,
                    stepTitle,
                    onboardingLogProps.onboardingType,
                    onboardingLogProps.flow
                )
            }
            // Back navigation
            5 -> (fragment.activity as BaseGatewayActivity?)?.popBackStackSafely()
            6 -> // Show Device Instructions
            {
                val instrBundle = Bundle()
                instrBundle.putString("PAIR_ACCESSORY_TYPE", fragment.pairedAccessoryType)
                // The instructions flow is opened at step 1.
                instrBundle.putInt("INSTRUCTION_STEP", 1)
                // host is asserted non-null here and throws if it is absent, whereas cases 9 to 12
                // skip silently through host?.let.
                fragment.host!!.handleEvent(instrBundle, "SHOW_INSTRUCTION_FLOW")
            }

            7 -> // Show confirmation dialog
            {
                // Restore dialog if it was dismissed
                if (fragment.errorDialog != null) {
                    // Reuses the existing dialog. isEnabled is set before showing it, and the
                    // width is not applied again in this branch.
                    fragment.createViewModel().isEnabled.set(true)
                    fragment.errorDialog?.show()
                } else {
                    // show dialog
                    val message = fragment.requireContext().getString(
                        R.string.are_you_sure_you_want_to
                    )
                    val yes = fragment.requireContext().getString(R.string.yes_)
                    val no = fragment.requireContext().getString(R.string.no_)
                    // The yes handler is PairClickListener case 0 and the no handler is case 1,
                    // matching the order of the labels.
                    fragment.errorDialog = CommonHelpers.showTryAgainDialog(
                        fragment.host,
                        message,
                        yes,
                        no,
                        PairClickListener(fragment, 0),
                        PairClickListener(fragment, 1)
                    )
                    fragment.createViewModel().isEnabled.set(true)
                    LightingUtils.setDialogWidth(fragment.host, fragment.errorDialog)
                }
            }
            // Send event log
            8 -> {
                // The payload must be a LogDataModel. Its three codes are copied into a LogModel,
                // along with the product type code derived from pairedAccessoryType.
                val getHelpLog = p0 as LogDataModel
                val eventCode = getHelpLog.eventCode
                val eventType = getHelpLog.eventTypeCode
                val eventSubTypeCode = getHelpLog.eventSubTypeCode

                val logCode = LogModel(fragment.host)
                logCode.setEventCode(eventCode)
                logCode.setEventTypeCode(eventType)
                logCode.setEventSubTypeCode(eventSubTypeCode)
                logCode.setProductTypeCode(DeviceOnboarding.getModelIndex(fragment.pairedAccessoryType))

                AnalyticsLogger.getInstance(fragment.host).sendLog(logCode)
            }

            9 -> // Touch linking onboarding flow
            {
                fragment.host?.let { fragmentHost ->
                    val bundle = Bundle()
                    bundle.putString("PAIR_ACCESSORY_TYPE", fragment.pairedAccessoryType)
                    // When pairedAccessoryType is null, handleEvent receives a null event name.
                    fragmentHost.handleEvent(
                        bundle, if (fragment.pairedAccessoryType != null) {
                            "SHOW_LIGHT_ONBOARDING_FLOW_TOUCH_LINKING"
                        } else {
                            null
                        }
                    )
                }
            }

            10 -> // Existing remotes screen
            {
                fragment.host?.let { fragmentHost ->
                    val bundle = Bundle()
                    bundle.putString("PAIR_ACCESSORY_TYPE", fragment.pairedAccessoryType)
                    fragmentHost.handleEvent(
                        bundle, "SHOW_EXISTING_REMOTES_SCREEN"
                    )
                }
            }

            11 -> // Classic onboarding flow
            {
                fragment.host?.let { fragmentHost ->
                    val bundle = Bundle()
                    bundle.putString("PAIR_ACCESSORY_TYPE", fragment.pairedAccessoryType)
                    // The classic flow is opened with an input instance id of 0.
                    bundle.putInt("INPUT_INSTANCE_ID", 0)
                    fragmentHost.handleEvent(
                        bundle, "SHOW_CLASSIC_ONBOARDING_FLOW"
                    )
                }
            }
            12 -> {
                // The payload is an Int help type, stored in the bundle under "TroubleshootType".
                val getHelpEvent = p0 as Int
                fragment.host?.let { fragmentHost ->
                    val getHelpBundle = TextHelpers.bundleWithInt(getHelpEvent, "TroubleshootType")
                    fragmentHost.handleEvent(getHelpBundle, "GET_HELP_LEARN_MORE")
                }
            }
            else -> {
                // Any caseIndex other than 0 to 12 lands here, and its payload must be an
                // OnboardingLogModel.
                val getHelpLog = p0 as OnboardingLogModel
                AnalyticsLogger.getInstance(fragment.host).logOnboardingGetHelp(
                    getHelpLog
                        .genericDeviceType,
                    getHelpLog
                        .onboardingType,
                    getHelpLog.getHelpType
                )
            }
        }
    }
}
