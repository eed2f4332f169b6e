/*
 * Tracks a device search on the gateway: the list of found devices, the current index into it, and
 * the flags and events that switch the screen between searching and communicating.
 * updateSearchState advances that state while searchActive is set, using isLastIndex on
 * deviceIndex. requestDevices chooses between a labelled request and a full scan from groupId and
 * searchFilter. Timing is shared with the pairing flow through the ToggleState singleton.
 */
package app.pairing4

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.model3.DeviceModel
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.state2.ToggleState

class SearchViewModel(
    val apiManager: GatewayController,
    dataManager: GatewayRepository
) : BaseViewModel() {
    @JvmField
    val searching: ObservableBoolean = ObservableBoolean()
    /**
     * 180000 ms, the same window that OnboardingPairingViewModel.checkTimeouts applies to the
     * stamp in ToggleState.
     */
    val searchTimeoutMs = 180000L
    var devices: ObservableArrayList<DeviceModel> = ObservableArrayList()
    val deviceIndex: ObservableInt =  ObservableInt(0)
    @JvmField
    val searchActive: ObservableBoolean =  ObservableBoolean()
    @JvmField
    val groupMode: ObservableBoolean = ObservableBoolean()
    var groupId: Int = 0
    var lastUpdateTime: Long = 0
    val pollTime: ObservableLong = ObservableLong()
    val showSearchStart: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSearchStop: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showCommunicating: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val showSearching: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showConnectedEvent: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDisconnected: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRetry: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTimeout: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDone: SingleLiveEvent<Any?> = SingleLiveEvent()
    var searchFilter: String = ""
    val deviceSelected: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val statusLiveData: MutableLiveData<Any?> = MutableLiveData()
    var connected = false
    val detailLiveData: MutableLiveData<Any?> = MutableLiveData()
    @JvmField
    val countLiveData: MutableLiveData<Any?> = MutableLiveData()
    val groupPrompt: SingleLiveEvent<Any?> = SingleLiveEvent()
    val groupStep: SingleLiveEvent<Any?> = SingleLiveEvent()
    val finishStep: SingleLiveEvent<Any?> = SingleLiveEvent()
    val modelNameResId = MutableLiveData<Int>()
    val stepsEvent = MutableLiveData<ObservableArrayList<DeviceModel>>()
    val pageEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val searchingText = MutableLiveData<Int>()
    val communicatingText = MutableLiveData<Int>()

    fun isLastIndex(index: Int?): Boolean {
        // An empty list is never at its last index. Otherwise a null index throws. Example: 3
        // devices and index 2 give true.
        return if (devices.size > 0) (devices.size - 1 == index!!) else false
    }

    fun updateSearchState() {
        if (!searchActive.get()) {
            return
        } else if (isLastIndex(deviceIndex.get())) {
            val currentTime = System.currentTimeMillis()
            pollTime.set(currentTime)
            searching.set(false)
            ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
            connected = false
            showCommunicating.set("Communicating")
        } else {
            searchActive.set(false)
            ToggleState.getInstance().isRefreshing = false
            searching.set(true)
            showSearching.set("Searching")
        }
    }

    fun onGroupModeChanged() {
        if (groupMode.get()) {
            groupPrompt.set(null)
        } else {
            groupStep.set(null)
        }
    }

    fun requestDevices() {
        // Example: groupId 5, or groupId -1 with a non-empty filter, sends setDeviceLabel. groupId
        // 0, negative ids other than -1, or -1 with an empty filter start a scan.
        if (groupId > 0 || (groupId == -1 && searchFilter.isNotEmpty())) {
            apiManager.setDeviceLabel(groupId, searchFilter)
        } else {
            apiManager.startScan()
        }
    }
}
