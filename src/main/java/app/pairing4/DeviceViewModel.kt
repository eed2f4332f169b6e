/*
 * Holds the state of a device pairing step list and turns selection changes into LiveData values
 * and single-shot events. The steps sit in items, and selectedIndex marks the chosen entry.
 * stepIndex 0 marks the first step, which logs classicJoin instead of touchLinking and changes
 * which finish codes updateNextState picks. updateNextState, startTimer and refreshTimestamp read
 * items, selectedIndex, isBusy and deviceType, so these must be set before those methods run.
 * applyState writes to the shared ToggleState singleton, and sendCommand posts log entries on
 * commandEvent.
 */
package app.pairing4

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model3.DeviceModel
import app.model3.LogDataModel
import app.model3.OnboardingLogModel
import app.state2.ToggleState
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class DeviceViewModel(appDataManager: AppDataManager, private val apiManager : GatewayController, val dataManager: GatewayRepository) : BaseViewModel() {

    private val appData: AppDataManager
    @JvmField
    var deviceType: String = ""
    var isPaired: Boolean = false
    @JvmField
    var isLinked: Boolean = false
    var isJoining: Boolean = false
    /**
     * 180000 ms, which is three minutes.
     */
    val timeoutMillis: Long = 180000L
    var lastStep: Int = 0
    var stepIndex: Int = 0
    var items = ObservableArrayList<DeviceModel>()
    @JvmField
    val selectedIndex: ObservableInt = ObservableInt(-1)
    @JvmField
    val isBusy: ObservableBoolean = ObservableBoolean()
    val lastUpdate: ObservableLong = ObservableLong()
    @JvmField
    val joinStartEvent = SingleLiveEvent<Any>()
    @JvmField
    val joinDoneEvent = SingleLiveEvent<Any>()
    @JvmField
    val joinFailEvent = SingleLiveEvent<Any>()
    val resetEvent = SingleLiveEvent<Any>()
    val resetDoneEvent = SingleLiveEvent<Any>()
    val refreshEvent = SingleLiveEvent<Any>()
    val timeoutEvent = SingleLiveEvent<Any>()
    val timeoutSetEvent = SingleLiveEvent<Any>()
    val cancelEvent = SingleLiveEvent<Any>()
    val nextEvent = SingleLiveEvent<Any>()
    val backEvent = SingleLiveEvent<Any>()
    val skipEvent = SingleLiveEvent<Any>()
    val retryEvent = SingleLiveEvent<Any>()
    val finishEvent = SingleLiveEvent<Any>()
    val stepEvent = SingleLiveEvent<Any>()
    val dialogEvent = SingleLiveEvent<Any>()
    val commandEvent = SingleLiveEvent<OnboardingLogModel>()
    val stepChangeEvent = SingleLiveEvent<Any>()
    @JvmField
    val nextEnabled = MutableLiveData<Boolean>()
    @JvmField
    val progressVisible = MutableLiveData<Boolean>()
    @JvmField
    val nextVisible = MutableLiveData<Boolean>()
    /**
     * Carries whether a finish code was chosen, together with the code, as built at the end of
     * updateNextState.
     */
    val stepResultEvent = SingleLiveEvent<Pair<Boolean, Int>>()
    @JvmField
    val errorEvent = SingleLiveEvent<Any>()

    init {
        appData = appDataManager
    }

    /**
     * Writes state into the shared ToggleState and passes flag to the controller only on the first
     * step. It then posts a fixed dialog model, or, when no message is wanted, stores the current
     * time in ToggleState.
     */
    fun applyState(state: Boolean, flag: Boolean, message: Boolean) {
        ToggleState.getInstance().isExpanded = state
        if (isFirstStep) apiManager.setAutoUpdate(flag)
        if (message) {
            dialogEvent.value = LogDataModel(0, 5, 0, 13)
        } else ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
    }

    val isFirstStep: Boolean
        get() = stepIndex == 0

    /**
     * Only these four type codes count as supported, and they gate both the timeout value and the
     * posting of the step result.
     */
    fun isSupported(): Boolean {
        return (deviceType == "39" || deviceType == "10" || deviceType == "22" || deviceType == "45")
    }

    /**
     * Posts an onboarding log entry whose join method follows the step: classicJoin on step 0 and
     * touchLinking after it.
     */
    fun sendCommand(flow: Int) {
        val logModel = OnboardingLogModel(
            flow,
            0,
            56,
            deviceTypeName(deviceType),
            if (isFirstStep) "classicJoin" else "touchLinking",
            null,
            null
        )
        // Flow 1 replaces the model's flow field with the text default.
        if (flow == 1) logModel.flow = "default"
        commandEvent.value = logModel
    }

    fun startTimer() {
        if (isSupported()) {
            // A driver type ("10") gets 90000 ms and the other supported types get 60000 ms.
            // Unsupported types post no timeout value.
            timeoutEvent.value = if (deviceType == "10") {
                90000
            } else 60000
        }
        // Posted in every case, even when no timeout was set.
        timeoutSetEvent.value = null
    }

    /**
     * Picks a finish code for the current selection. Example with five items on step 0: at index 4
     * with type "10", Next turns off, the code is 550 and Pair(true, 550) is posted. At index 3
     * with type "39" the code is 547. At index 3 with type "22" the code stays 0, which gives
     * Pair(false, 0).
     */
    fun updateNextState() {
        var finishText = 0
        if (isLastItem(selectedIndex.get())) {
            nextEnabled.value = false
            nextVisible.value = true
            finishText = if (isFirstStep) {
                when (deviceType) {
                    "10" -> 550
                    "22", "45" -> 563
                    else -> 549
                }
            } else 508
            // While busy, the list is refreshed and the step advances at once instead of starting
            // the timer.
            if (isBusy.get()) {
                refreshEvent.value = null
                nextEvent.value = null
            } else startTimer()
        } else {
            cancelEvent.value = null
            nextEnabled.value = true
            nextVisible.value = false
            // On step 0 the next-to-last entry gets 547, except for types "22" and "45".
            if (isFirstStep && items.isNotEmpty() && selectedIndex.get() == items.size - 2 &&
                !deviceType.equals("22", ignoreCase = true) && !deviceType.equals("45", ignoreCase = true)
            ) {
                finishText = 547
            }
        }
        // On the first step the result is only posted for supported device types
        if (!isFirstStep || isSupported()) stepResultEvent.value = Pair(finishText != 0, finishText)
    }

    /**
     * Returns false on an empty list.
     */
    fun isLastItem(selectedIndex: Int): Boolean {
        return (items.isNotEmpty() && selectedIndex == items.size - 1)
    }

    fun refreshTimestamp() {
        val now = System.currentTimeMillis()
        val last = lastUpdate.get()
        // Writes only when the clock value has changed.
        if (now != last) lastUpdate.set(now)
        refreshEvent.value = null
        // Reaching the last entry also advances the step, besides refreshing.
        if (isLastItem(selectedIndex.get())) {
            nextEvent.setValue(null)
        }
    }

    companion object {
        // Maps a device type code to the name used in the onboarding log
        fun deviceTypeName(deviceType: String?): String {
            // Type "45", unknown codes and null all fall back to light.
            return when (deviceType) {
                "39" -> "light"
                "10" -> "driver"
                "22" -> "outlet"
                else -> "light"
            }
        }
    }
}
