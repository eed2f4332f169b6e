/*
 * Extends the pairing view model so that each posted result also goes to one extra event, chosen
 * by mode and by output device type.
 */
package app.pairing4

import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.util4.AccessoryUtils

class OutputViewModel(apiManager : GatewayController, dataManager: GatewayRepository) : OnboardingPairingViewModel(apiManager, dataManager) {

    /**
     * Must be set before postResult runs in output mode, and the events below before their mode is
     * used; reading a lateinit property before it is set throws.
     */
    lateinit var outputDeviceType: String
    var isInputMode: Boolean = false
    var isOutputMode: Boolean = false
    var isSettingMode: Boolean = false
    lateinit var lightEvent: SingleLiveEvent<Any>
    lateinit var driverEvent: SingleLiveEvent<Any>
    lateinit var outletEvent: SingleLiveEvent<Any>
    lateinit var otherEvent: SingleLiveEvent<Any>
    lateinit var textEvent: SingleLiveEvent<Any>

    /**
     * Input mode takes precedence over setting mode, which takes precedence over output mode; with
     * no mode set, only postResultEvent fires. In output mode, type "10" goes to driverEvent,
     * models accepted by AccessoryUtils.isSupportedModel go to outletEvent, and all others go to
     * otherEvent.
     */
    override fun postResult(status: String) {
        postResultEvent.value = status
        if (isInputMode) textEvent.value = status
        else if (isSettingMode) {
            lightEvent.value = status
        } else if (isOutputMode) {
            when {
                outputDeviceType == "10" -> driverEvent.value = status
                AccessoryUtils.isSupportedModel(outputDeviceType) -> outletEvent.setValue(status)
                else -> otherEvent.value = status
            }
        }
    }
}
