package app.pairing4

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository
import app.model3.OnboardingLogModel
import app.state2.ToggleState

class PairingViewModel(@JvmField val dataManager: GatewayRepository) : BaseViewModel()  {

    @JvmField
    var outputType: String = ""
    @JvmField
    var touchLinkCount: Int = 0
    @JvmField
    val isEnabled: ObservableBoolean = ObservableBoolean(false)
    val errorVisible: ObservableBoolean = ObservableBoolean(false)
    val finishEvent = SingleLiveEvent<Any>()
    @JvmField
    val classicAvailable = MutableLiveData<Boolean>()
    @JvmField
    val touchLinkAvailable = MutableLiveData<Boolean>()
    @JvmField
    val statusText = MutableLiveData<Any>()
    val errorText = MutableLiveData<Any>()
    @JvmField
    val pairingStarted = SingleLiveEvent<Any>()
    @JvmField
    val pairingFailed = SingleLiveEvent<Any>()
    @JvmField
    val pairingDone = SingleLiveEvent<Any>()
    @JvmField
    val joinStarted = SingleLiveEvent<Any>()
    @JvmField
    val joinFailed = SingleLiveEvent<Any>()
    @JvmField
    val joinDone = SingleLiveEvent<Any>()
    val resetStarted = SingleLiveEvent<Any>()
    val resetDone = SingleLiveEvent<Any>()
    val sensorRead = SingleLiveEvent<Any>()
    val updateStarted = SingleLiveEvent<Any>()
    val updateDone = SingleLiveEvent<Any>()
    val commandEvent = SingleLiveEvent<OnboardingLogModel>()
    /** The help page (a troubleshoot type) the error screen opens: it observes resetDone for it. */
    @JvmField
    val navigationEvent: SingleLiveEvent<Any> = resetDone
    /** The get-help log of the error screen: it observes updateDone for it. */
    @JvmField
    val logEvent: SingleLiveEvent<Any> = updateDone

    /**
     * Only the types accepted by isSupported produce a log entry. touchLinkCount above zero
     * selects "touchLinking", otherwise "classicJoin".
     */
    fun sendCommand(flow: String?) {
        if (isSupported()) {
            commandEvent.value = OnboardingLogModel(
                1,
                0,
                48,
                deviceTypeName(outputType),
                if (touchLinkCount > 0) "touchLinking" else "classicJoin",
                flow,
                null
            )
        }
    }

    /**
     * Nothing happens unless ToggleState has at least one selection. Exactly one flag is set true
     * here, and neither flag is ever set back to false.
     */
    fun checkJoin() {
        if (ToggleState.getInstance().selectedCount > 0) {
            if (touchLinkCount > 0) touchLinkAvailable.value = true
            else classicAvailable.value = true
        }
    }

    /** Without a remote (no input device) the device could not be found by classic join. */
    fun isDeviceMissing(): Boolean = touchLinkCount <= 0

    /** Ends the pairing claim, so the next attempt starts afresh. */
    fun clearPairing() {
        ToggleState.getInstance().selectedCount = 0
    }

    fun isSupported(): Boolean {
        // "45" is accepted here, but deviceTypeName has no case for it, so it falls through to
        // "light".
        return (outputType == "39" || outputType == "10" || outputType == "22" || outputType == "45")
    }

    companion object {

        // Maps a device type code to the name used in the onboarding log
        @JvmStatic
        fun deviceTypeName(deviceType: String?): String {
            return when (deviceType) {
                "39" -> "light"
                "10" -> "driver"
                "22" -> "outlet"
                else -> "light"
            }
        }
    }
}
