/*
 * Dispatches a value observed by the owning sound remote fragment to one action, chosen by the
 * fixed code given at construction. Some codes build a success bundle and send it to the host,
 * with a different follow-up action and button text each time. Others start a scan or pairing,
 * move pager indexes, show the pairing error, or push a Boolean into the view model. The casts
 * assume that each code is only ever paired with the value type it expects.
 */
package app.pairing3

import app.analytics.Logger2
import com.selravik.tradfri.lighting.R

/**
 * Handles the values observed by [SoundRemoteFragment], picked by [action].
 */
class DeviceOnboardedNavigator(private val owner: SoundRemoteFragment, private val action: Int) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {

        // Each instance handles exactly one branch for its whole life, because action never
        // changes.
        when(action) {
            0 -> {
                // A cast to non-null String throws when obj is null or of another type. Branch 11
                // instead casts to String? and then applies !!, so null fails there with a
                // NullPointerException.
                val args = owner.createSuccessBundle(obj as String)
                args.putString("CTA_ACTION", "ADD_SCENES_LATER")
                args.putInt("CTA_TEXT", R.string.done_)
                owner.host.handleEvent(args, "DEVICE_ONBOARDED_FRAGMENT")
            }
            1 -> {
                owner.getGatewayRepository().startScan()
            }
            2 -> {
                owner.getGatewayRepository().startPairing()
            }
            3 -> {
                // A null Int fails at the !! before the owner is called.
                owner.goToPage((obj as Int?)!!)
            }
            4 -> {
                Logger2.flush()
                owner.setSecondaryIndex((obj as Int?)!!)
            }
            5 -> {
                Logger2.flush()
                owner.setPrimaryIndex((obj as Int?)!!)
            }
            6 -> {
                Logger2.flush()
                owner.clearPendingUiCallbacks()
            }
            // Codes 7 and 8 share one handler and both show the pairing error.
            7, 8 -> {
                SoundRemoteFragment.showPairingError(owner)
            }
            9 -> {
                // Whether this returns the existing instance depends on the owner's
                // createViewModel, which is not shown here.
                val viewModel = owner.createViewModel()
                val isTokenChanged = (obj as Boolean?)!!
                viewModel.statusLiveData.setValue(isTokenChanged)
            }
            10 -> {
                owner.lockPagerUi()
            }
            11 -> {
                val args = owner.createSuccessBundle((obj as String?)!!)
                args.putString("CTA_ACTION", "SHOW_SC_TO_SYLADEX_FRAGNMENT")
                args.putInt("CTA_TEXT", R.string.next_)
                owner.host.handleEvent(args, "DEVICE_ONBOARDED_FRAGMENT")
            }
            else -> {
                // Any code other than 0 through 11, negative ones included, lands here and
                // continues to the control-scenes screen.
                val args = owner.createSuccessBundle(obj as String)
                args.putString("CTA_ACTION", "CONTROL_SCENES_FRAGMENT")
                args.putInt("CTA_TEXT", R.string.next_)
                owner.host.handleEvent(args, "DEVICE_ONBOARDED_FRAGMENT")
            }
        }


    }

}
