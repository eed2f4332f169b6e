/*
 * Holds the touch-link pairing callbacks, one action per `caseIndex` fixed at construction, with
 * `p1` cast to whatever that case expects. Cases 2 to 6 open the paired screen using a bundle from
 * `TouchLinkFragment.createOnboardedBundle`. They differ only in `CTA_ACTION` and a few extra
 * keys, and all take the title from the fragment's device type. Other cases start pairing, log
 * analytics, move the pager, show the pairing error or lock the pager UI. The else branch either
 * labels a group or starts a scan.
 */
package app.pairing3

import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.catalog.DeviceOnboarding

internal class TouchLinkEventHandler(private val fragment: TouchLinkFragment, private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // Case 0 asks the gateway repository to start pairing.
                fragment.getGatewayRepository().startPairing()
            }

            1 -> {
                val index = p1 as Pair<*, *>
                // Logs a `Pair` of numeric step and `String` state under the device type name and
                // the "touchLinking" flow.
                AnalyticsLogger.getInstance(fragment.context).logFlowState(
                    DeviceOnboarding.getDeviceTypeName(fragment.deviceType), (index.first as Number).toInt(), "touchLinking",
                    index.second as String)

            }

            2 -> {

                val deviceId = p1 as String
                val args = TouchLinkFragment.createOnboardedBundle(fragment, deviceId)
                // Only this success case adds `PAIRING_INPUT_TYPE`.
                args.putString("PAIRING_INPUT_TYPE", fragment.deviceType)
                args.putString("CTA_ACTION", "SHOW_SR_ONBOARDING_WITH_REMOTE")
                args.putInt(
                    "ACTION_BAR_TITLE",
                    DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
                )
                fragment.host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            3 -> {
                val deviceId = p1 as String
                val args = TouchLinkFragment.createOnboardedBundle(fragment, deviceId)
                args.putString("CTA_ACTION", "LIGHT_INSTRUCTION_FORMAT")
                args.putInt(
                    "ACTION_BAR_TITLE",
                    DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
                )
                fragment.host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            4 -> {
                val deviceId = p1 as String
                val args = TouchLinkFragment.createOnboardedBundle(fragment, deviceId)
                args.putString("CTA_ACTION", "DRIVER_INSTRUCTION_FORMAT")
                args.putInt(
                    "ACTION_BAR_TITLE",
                    DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
                )
                fragment.host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            5 -> {
                val deviceId = p1 as String
                val args = TouchLinkFragment.createOnboardedBundle(fragment, deviceId)
                args.putString("CTA_ACTION", "OUTLET_DEVICE_ONBOARDING")
                args.putInt(
                    "ACTION_BAR_TITLE",
                    DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
                )
                fragment.host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            6 -> {
                val deviceId = p1 as String
                val args = TouchLinkFragment.createOnboardedBundle(fragment, deviceId)
                // This case also passes the fragment's `pairedAccountId` as `MOVE_ACC_ID`.
                args.putString("MOVE_ACC_ID", fragment.pairedAccountId)
                args.putString("CTA_ACTION", "REDIRECTION_OF_OCR_FLOW")
                args.putInt(
                    "ACTION_BAR_TITLE",
                    DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
                )
                fragment.host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            7 -> {
                val index = p1 as Int
                // As in cases 8 and 9, the logger is flushed before pager state changes.
                Logger2.flush()
                fragment.setSecondaryIndex(index)
            }

            8 -> {
                val step = p1 as Int
                Logger2.flush()
                fragment.setPrimaryIndex(step)
            }

            9 -> {
                Logger2.flush()
                fragment.clearPendingUiCallbacks()

            }

            10 -> {
                // Cases 10 and 11 do the same thing, so either index shows the pairing error.
                TouchLinkFragment.showPairingError(fragment)
            }

            11 -> {
                TouchLinkFragment.showPairingError(fragment)
            }

            12 -> {
                val keyValue = p1 as Boolean
                // A `Boolean` `p1` is posted to the fragment view model's `statusLiveData`.
                fragment.createViewModel().statusLiveData.value = keyValue
            }

            13 -> {
                fragment.lockPagerUi()
            }

            14 -> {
                val index = p1 as Int
                fragment.goToPage(index)

            }

            else -> {
                // A group label is set when the id is positive, or when it is -1 and a name
                // exists. For example, id 5 labels the group, while -1 with an empty name, 0 or -2
                // all start a scan.
                if (fragment.addDeviceGroupId > 0 || (fragment.addDeviceGroupId == -1 && fragment.groupName.isNotEmpty())) {
                    fragment.getGatewayRepository().setDeviceLabel(fragment.addDeviceGroupId, fragment.groupName)
                } else {
                    fragment.getGatewayRepository().startScan()
                }
            }

        }

    }

}
