/*
 * Base pairing flow extended by the device, accessory and remote pairing models. startPairing
 * stores the expected type, the timeout and the detection window, and stamps the start time into
 * the shared ToggleState singleton. Gateway broadcasts then arrive through onEvent, pair counts
 * through onPairValues, and periodic checks through checkTimeouts and onCountdownTick; each
 * answers with one-shot events. A paired accessory of the expected type ends the search and goes
 * to postResult, which subclasses override to route it. ToggleState.selectedCount serves as a
 * started flag that onStep sets and onCountdownTick and onEvent clear.
 */
package app.pairing4

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.state2.ToggleState
import app.util.AppUtils
import app.util4.AccessoryUtils

open class OnboardingPairingViewModel(
    apiManager: GatewayController,
    @JvmField
    val dataManager: GatewayRepository
) : BaseViewModel() {
    val showStart: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showStop: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showNewDevice: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTimeoutValue: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showPairedState: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showFailedState: SingleLiveEvent<Any?> = SingleLiveEvent()
    val postResultEvent: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showNewDeviceDone: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showCountdown: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTimeoutEvent: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showFinished: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showStatus: SingleLiveEvent<Any?> = SingleLiveEvent()
    /**
     * Expected accessory type. It must be set by startPairing before a paired event arrives, as
     * reading it unset throws.
     */
    lateinit var deviceType: String
    var timeoutMs = 0
    /**
     * Detection window in milliseconds, set to 15000 by startPairing.
     */
    var retryLimit = 0
    var isSearching = false
    var lastSearchTime = 0L
    var pairedCount = 0
    var expectedCount = 0

    companion object {
        @JvmStatic
        fun startPairing(viewModel: OnboardingPairingViewModel, deviceType: String, i: Int) {
            // Bit 2 of the flags selects the shorter timeout.
            val timeout = if ((i and 2) != 0) 60000 else 120000
            viewModel.deviceType = deviceType
            viewModel.timeoutMs = timeout
            viewModel.retryLimit = 15000
            ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
            viewModel.showTimeoutEvent.set(null)
        }
    }

    fun startPairing(deviceType: String) {
        startPairing(this, deviceType, 0)
    }

    fun onStep() {
        // Acts as a toggle on the shared counter. 0 means not started, so the first call marks it
        // started and shows start; later calls show stop.
        if (ToggleState.getInstance().selectedCount == 0) {
            ToggleState.getInstance().selectedCount = 1
            showStart.set(null)
        } else {
            showStop.set(null)
        }
    }

    fun onCountdownTick(i: Int): Boolean {
        // Reaching 0 ends the countdown and returns false so the caller stops ticking. Other
        // values return true and, unless a device was detected, show the next value: 5 shows 4.
        if (i == 0) {
            ToggleState.getInstance().selectedCount = 0
            isSearching = false
            showFinished.set(null)
            return false
        } else if (!isSearching) {
            showCountdown.set(i - 1)
        }
        return true
    }

    fun onRetry(z: Boolean) {
        if (z) {
            postStatus(1)
        }
    }

    fun onCancel() {
        showFinished.set(null)
        isSearching = false
        onStep()
    }

    open fun postResult(s: String) {
        postResultEvent.set(s)
    }

    fun onTimeout() {
        postStatus(3)
        showFinished.set(null)
        onStep()
    }

    fun onPairValues(pairValues: Pair<Int, Int>) {
        pairedCount = pairValues.first
        expectedCount = pairValues.second

        // Example: (2, 3) has pairedCount one below expectedCount, so the paired state and
        // timeoutMs are shown. (3, 3), or any expectedCount of 0, shows the failed state.
        if (expectedCount > 0 && pairedCount == expectedCount - 1) {
            if (isSearching) {
                showNewDeviceDone.set(null)
            }
            showPairedState.set(true)
            showTimeoutValue.set(timeoutMs)
        } else {
            showPairedState.set(false)
            showFailedState.set(null)
        }
    }

    fun onEvent(s: String?, s1: String) {
        when (s) {
            "action.new.device.detected" -> {
                isSearching = true
                lastSearchTime = System.currentTimeMillis()
                showNewDevice.set(retryLimit)
                if (expectedCount > 0 && pairedCount == expectedCount - 1) {
                    showNewDeviceDone.set(null)
                }
            }
            "action.new.accessory.paired" -> if (s1.isNotEmpty()) {
                ToggleState.getInstance().selectedCount = 0
                val accessory = dataManager.getAccessory(s1)
                // An expected "42" accepts an accessory reporting "46" by switching deviceType, so
                // the comparison below succeeds.
                if (deviceType == "42" && AccessoryUtils.getAccessoryType(accessory) == "46") {
                    deviceType = "46"
                }
                val accessoryType = AccessoryUtils.getAccessoryType(accessory)
                // A paired accessory of another type leaves the search running.
                if (accessoryType == deviceType) {
                    postStatus(2)
                    showFinished.set(null)
                    isSearching = false
                    postResult(s1)
                }
            }
            "action.time.out" -> {
                postStatus(3)
                ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
                showTimeoutEvent.set(null)
            }
        }
    }

    fun checkTimeouts() {
        // pairingExpired uses a fixed 180000 ms from the stamp in ToggleState. detectionExpired
        // uses retryLimit from the last detection.
        val pairingExpired = AppUtils.isTimeoutElapsed(ToggleState.getInstance().timestampMillis, 180000L)
        val detectionExpired = AppUtils.isTimeoutElapsed(lastSearchTime, retryLimit.toLong())

        // During a detection, only its window is checked and the overall timer is not restarted.
        // Otherwise an expired overall window restamps the timer and fires showTimeoutEvent.
        if (isSearching) {
            if (detectionExpired) {
                showFinished.set(null)
                isSearching = false
                onStep()
            }
            return
        } else if (pairingExpired) {
            ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
            showTimeoutEvent.set(null)
        }
    }

    fun postStatus(i: Int) {
        // Status 1 carries "default" as its text. Every other status, such as 2 on success and 3
        // on timeout, carries an empty string.
        val status = if (i == 1) {
            Pair(i, "default")
        } else {
            Pair(i, "")
        }
        showStatus.set(status)
    }
}
