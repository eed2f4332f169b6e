/*
 * Turns callbacks from a ClassicJoinFragment into one Function1 whose behaviour is chosen by
 * caseIndex, which is fixed at construction, so each instance handles one kind of event. The
 * untyped result is cast to the type that case expects: null for toggles and screen actions, a
 * Pair for flow logging, an Int for index and page changes, a Boolean for status, and a String
 * account id for the paired screen. Each case either changes owner state directly or builds a
 * Bundle and hands it to owner.host.handleEvent to open the error or device-paired screen.
 */
package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import app.state2.DeviceIcons
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R
import app.catalog.DeviceOnboarding

/**
 * Any caseIndex outside 0 to 10, negatives included, falls through to the page-change case.
 */
class PairingCallbackHandler(
    private val owner: ClassicJoinFragment, private val caseIndex: Int) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        when (caseIndex) {
            0->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                owner.gatewayRepository.setAutoUpdate(true)
                return
            }
            1->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                owner.gatewayRepository.setAutoUpdate(false)
                return
            }
            2->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Pair<*, *>)?
                val messageRes = (result!!.first as Number).toInt()
                val phaseLabel = result.second as String?
                val logger = AnalyticsLogger.getInstance(owner.host)
                // Logs the step under the device type's name with the fixed flow label
                // classicJoin.
                logger.logFlowState(DeviceOnboarding.getDeviceTypeName(owner.deviceType), messageRes, "classicJoin", phaseLabel)
                return
            }
            3->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Int)?
                Logger2.flush()
                owner.setSecondaryIndex(result!!);
                return
            }
            4->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Int)?
                Logger2.flush()
                owner.setPrimaryIndex(result!!)
                return
            }
            5->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                Logger2.flush()
                // Takes no value. It only flushes logs and clears the owner's pending UI
                // callbacks.
                owner.clearPendingUiCallbacks()
                return
            }
            6->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                val className = owner.className
                Logger2.logDebug(className)
                //Error screen
                var getStartedLog = OnboardingLogModel(1, 0, 48, DeviceOnboarding.getDeviceTypeName(owner.deviceType), "classicJoin", "tryAgain", null)
                var tryAgain = ButtonActions(R.string.try_again_, null, null, getStartedLog, 14)

                val canonicalName = ClassicJoinFragment::class.java.getCanonicalName()
                var exit = if (canonicalName != null) ButtonActions(R.string.exit_setup, canonicalName, null, null, 28) else null
                val iconRes = DeviceIcons.getDrawableResId(89008, owner.deviceType)
                var mainlog = OnboardingLogModel(0, 0, 41, DeviceOnboarding.getDeviceTypeName(owner.deviceType), "classicJoin", null, "error")
                // Bundles the device icon, the shortcut failure message, the shortcut_button_
                // string and the buttons built above. The host receives this as a Parcelable under
                // PAIRING_ERROR_DATA.
                var deviceModel = DeviceOnboardingErrorModel(iconRes, R.string.oops_sorry_we_couldnt_add_shortcut, R.string.shortcut_button_, tryAgain, null, exit, 535, mainlog, 16)
                var bundle = Bundle()
                bundle.putParcelable("PAIRING_ERROR_DATA", deviceModel)
                owner.host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
                Logger2.logDebug(className)
                return
            }
            7->{
                // Builds the same error screen as case 6, so both events lead to one failure page.
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                val className = owner.className
                Logger2.logDebug(className)
                //Error screen
                var getStartedLog = OnboardingLogModel(1, 0, 48, DeviceOnboarding.getDeviceTypeName(owner.deviceType), "classicJoin", "tryAgain", null)
                var tryAgain = ButtonActions(R.string.try_again_, null, null, getStartedLog, 14)

                val canonicalName = ClassicJoinFragment::class.java.getCanonicalName()
                var exit = if (canonicalName != null) ButtonActions(R.string.exit_setup, canonicalName, null, null, 28) else null
                val iconRes = DeviceIcons.getDrawableResId(89008, owner.deviceType)
                var mainlog = OnboardingLogModel(0, 0, 41, DeviceOnboarding.getDeviceTypeName(owner.deviceType), "classicJoin", null, "error")
                var deviceModel = DeviceOnboardingErrorModel(iconRes, R.string.oops_sorry_we_couldnt_add_shortcut, R.string.shortcut_button_, tryAgain, null, exit, 535, mainlog, 16)
                var bundle = Bundle()
                bundle.putParcelable("PAIRING_ERROR_DATA", deviceModel)
                owner.host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
                Logger2.logDebug(className)
                return
            }
            8->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Boolean)
                // setValue is delivered to statusLiveData's active observers right away and must
                // run on the main thread.
                owner.createViewModel()
                        .statusLiveData
                        .setValue(result)
                return
            }
            9->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (Void)?
                owner.lockPagerUi()
                return
            }
            10->{
                @Suppress("UNCHECKED_CAST")
                val result = result as (String)
                // The same id string is stored as PAIRED_ACC_ID and MOVE_ACC_ID, and in parsed
                // form as INPUT_INSTANCE_ID. PRIMARY_ACTION names the onboarded screen.
                val bundleComposeMessage = TextHelpers.bundleWithInt(R.string.device_found, "MESSAGE_RES")
                bundleComposeMessage.putInt("IMAGE_RES", DeviceIcons.getDrawableResId(89009, owner.deviceType))
                bundleComposeMessage.putString("PRIMARY_ACTION", "DEVICE_ONBOARDED_FRAGMENT")
                bundleComposeMessage.putString("PAIRED_ACC_ID", result)
                // parseInt needs a plain decimal string: "65537" gives 65537. An empty or
                // non-numeric id throws NumberFormatException before the host is notified.
                bundleComposeMessage.putInt("INPUT_INSTANCE_ID", Integer.parseInt(result))

                // Holds the connected message, the icon and the done label, and travels inside the
                // main bundle under EXTRA_BUNDLE.
                val extraBundle = Bundle()
                extraBundle.putInt("MESSAGE_RES_ID", R.string.great_your_shortcut_button_is_now_connected_to_gateway)
                extraBundle.putInt("IMAGE_RES_ID", DeviceIcons.getDrawableResId(89008, owner.deviceType))
                extraBundle.putInt("CTA_TEXT", R.string.done_)

                bundleComposeMessage.putParcelable("EXTRA_BUNDLE", extraBundle)
                bundleComposeMessage.putString("MOVE_ACC_ID", result)
                bundleComposeMessage.putString("CTA_ACTION", "ASSIGN_SCENE")
                bundleComposeMessage.putInt("ACTION_BAR_TITLE", R.string.shortcut_button_)
                owner.host.handleEvent(bundleComposeMessage, "SHOW_DEVICE_PAIRED_SCREEN")
                return
            }
            else->{
                // Every remaining caseIndex treats the result as a page index for the owner, and a
                // null result throws.
                @Suppress("UNCHECKED_CAST")
                val result = result as (Int)?
                owner.goToPage(result!!)
                return
            }
        }
    }
}
