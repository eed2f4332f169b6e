/*
 * Pairing model for one accessory. It overrides postResult so that the paired accessory id goes to
 * exactly one of four one-shot events. The event is chosen by accessoryID first and then by the
 * two flags below.
 */
package app.pairing4

import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class AccessoryPairingViewModel(api: GatewayController, data: GatewayRepository) :
    OnboardingPairingViewModel(api, data) {
    lateinit var accessoryID: String
    val showPaired: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSelected: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showInProgress: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showFailed: SingleLiveEvent<Any?> = SingleLiveEvent()
    var isPaired = false
    var isSelected = false

    override fun postResult(s: String) {
        // accessoryID must be assigned before a result arrives, since reading an unset lateinit
        // property throws. A non-empty id wins over both flags.
        if (accessoryID.isNotEmpty()) {
            showPaired.set(s)
        } else if (isSelected) {
            showSelected.set(s)
        } else if (isPaired) {
            showInProgress.set(s)
        } else {
            showFailed.set(s)
        }
    }
}
