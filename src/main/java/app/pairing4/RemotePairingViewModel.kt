/*
 * Pairing model whose postResult routes the paired accessory id by isAlternate: true gives
 * showPrimary and false gives showSecondary. This is the reverse of DevicePairingViewModel's flag
 * mapping.
 */
package app.pairing4

import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class RemotePairingViewModel(api: GatewayController, data: GatewayRepository) :
    OnboardingPairingViewModel(api, data) {
    val showPrimary: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSecondary: SingleLiveEvent<Any?> = SingleLiveEvent()
    var isAlternate = false

    override fun postResult(s: String) {
        if (isAlternate) {
            showPrimary.set(s)
        } else {
            showSecondary.set(s)
        }
    }
}
