/*
 * Runs one reaction of an OcrOnboardingFragment, chosen by the index fixed at construction, with
 * p1 cast to whatever that branch expects. Some branches start pairing, scanning or labelling
 * through gatewayRepository. Others log a flow state, move or lock the pager, show the pairing
 * error, or set statusLiveData. Four branches build a paired bundle from the accessory id in p1
 * and navigate to the onboarded screen, each with its own call-to-action and title.
 */
package app.pairing3

import devices.OcrOnboardingFragment

import com.selravik.tradfri.lighting.R
import app.analytics.AnalyticsLogger
import app.analytics.Logger2

class GroupActionHandler(private val fragment: OcrOnboardingFragment, private val index: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                fragment.gatewayRepository.startPairing()
            }
            1 -> {
                // p1 must be a Pair of any Number and a String. The number is truncated to Int, so
                // 2.7 is logged as 2.
                val pair = p1 as Pair<*, *>
                val intValue = (pair.first as Number).toInt()
                val name = pair.second as String
                AnalyticsLogger.getInstance(fragment.mActivity).logFlowState(
                    "open/close remote",
                    intValue,
                    "touchLinking",
                    name
                )
            }
            2 -> {
                // Branches 2 to 5 share createPairedBundle and differ only in their extras; only
                // this one sets CALLED_FROM.
                OcrOnboardingFragment.createPairedBundle(fragment, p1 as String).apply {
                    putInt("CALLED_FROM", 10131)
                    putString("CTA_ACTION", "SHOW_MOVE_ACC_FRAGMENT")
                    putInt("ACTION_BAR_TITLE", R.string.blind)
                    fragment.host.handleEvent(this, "DEVICE_ONBOARDED_FRAGMENT")
                }
            }
            3 -> {
                OcrOnboardingFragment.createPairedBundle(fragment, p1 as String).apply {
                    putString("CTA_ACTION", "REDIRECTION_OF_OCR_FLOW")
                    putInt("ACTION_BAR_TITLE", R.string.open_close_remote)
                    fragment.host.handleEvent(this, "DEVICE_ONBOARDED_FRAGMENT")
                }
            }
            4 -> {
                OcrOnboardingFragment.createPairedBundle(fragment, p1 as String).apply {
                    putString("CTA_ACTION", "SHOW_SR_ONBOARDING_WITH_REMOTE")
                    // Only this branch adds a pairing input type to the bundle.
                    putString("PAIRING_INPUT_TYPE", "23")
                    putInt("ACTION_BAR_TITLE", R.string.open_close_remote)
                    fragment.host.handleEvent(this, "DEVICE_ONBOARDED_FRAGMENT")
                }
            }
            5 -> {
                OcrOnboardingFragment.createPairedBundle(fragment, p1 as String).apply {
                    putInt("ACTION_BAR_TITLE", R.string.blind)
                    putString("CTA_ACTION", "SHOW_BLIND_ONBOARDING_WITH_REMOTE")
                    fragment.host.handleEvent(this, "DEVICE_ONBOARDED_FRAGMENT")
                }
            }
            6 -> {
                // Branches 6 to 8 flush Logger2 before changing pager state or clearing pending
                // callbacks.
                Logger2.flush()
                fragment.setPrimaryIndex(p1 as Int)
            }
            7 -> {
                Logger2.flush()
                fragment.setSecondaryIndex(p1 as Int)
            }
            8 -> {
                Logger2.flush()
                fragment.clearPendingUiCallbacks()
            }
            9 -> {
                // Indices 9 and 10 both show the same pairing error.
                OcrOnboardingFragment.showPairingError(fragment)
            }
            10 -> {
                OcrOnboardingFragment.showPairingError(fragment)
            }
            11 -> {
                // p1 must be a Boolean; it is written as is to the view model's statusLiveData.
                fragment.createViewModel().statusLiveData.setValue(p1 as Boolean)
            }
            12 -> {
                fragment.lockPagerUi()
            }
            13 -> {
                fragment.goToPage(p1 as Int)
            }
            else -> {
                // A positive group id, or -1 together with a group name, selects the labelled path
                val groupId = fragment.addDeviceGroupId
                // && binds tighter than ||. A group id of 5 labels even with an empty name, while
                // 0, or -1 with an empty name, falls through to startScan.
                if (groupId > 0 || groupId == -1 && fragment.addDeviceGroupName.isNotEmpty()) {
                    fragment.gatewayRepository.setDeviceLabel(fragment.addDeviceGroupId, fragment.addDeviceGroupName)
                } else {
                    fragment.gatewayRepository.startScan()
                }
            }
        }
    }
}
