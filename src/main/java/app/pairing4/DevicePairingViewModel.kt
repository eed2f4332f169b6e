/*
 * Pairing model whose postResult sends the paired accessory id to showSecondary when isRemote is
 * set, and to showPrimary otherwise, instead of the base postResultEvent.
 */
package app.pairing4

import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class DevicePairingViewModel(api: GatewayController, data: GatewayRepository) :
    OnboardingPairingViewModel(api, data) {
    val showPrimary: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSecondary: SingleLiveEvent<Any?> = SingleLiveEvent()
    var isRemote = false

    override fun postResult(s: String) {
        if (isRemote) {
            showSecondary.set(s)
        } else {
            showPrimary.set(s)
        }
    }
}
