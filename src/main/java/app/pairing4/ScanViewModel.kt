/*
 * Holds the shared state of an accessory scan and pairing screen and has no logic of its own.
 * Plain fields hold the scan progress and the found accessory, LiveData holds steady view state,
 * and single-shot events carry one-time signals. The screen and its helpers set and observe these
 * members directly, so any order of updates comes from them.
 */
package app.pairing4

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class ScanViewModel(private val apiManager : GatewayController, val dataManager: GatewayRepository) : BaseViewModel()  {

    var scanName: String? = null
    var isScanning: Boolean = false
    /**
     * Starts at 0, and this class never changes it.
     */
    var retryCount: Int = 0
    val searchEvent = SingleLiveEvent<Any>()
    val connectEvent = SingleLiveEvent<Any>()
    val foundEvent = SingleLiveEvent<Any>()
    val errorEvent = SingleLiveEvent<Any>()
    val timeoutEvent = SingleLiveEvent<Any>()
    val successEvent = SingleLiveEvent<Any>()
    val cancelEvent = SingleLiveEvent<Any>()
    val retryEvent = SingleLiveEvent<Any>()
    val doneEvent = SingleLiveEvent<Any>()
    val statusText = MutableLiveData<Any>()
    val progressVisible = MutableLiveData<Any>()
    val listVisible = MutableLiveData<Any>()
    val buttonVisible = MutableLiveData<Any>()
    val titleText = MutableLiveData<Any>()
    val closeEvent = SingleLiveEvent<Any>()
    /**
     * These events take nullable payloads, so null can be posted as a value.
     */
    val notificationText = SingleLiveEvent<Any?>()
    val templateCircleVisibility = SingleLiveEvent<Any?>()
    val spinnerVisibility = SingleLiveEvent<Any?>()
    val checkmarkVisibility = SingleLiveEvent<Any?>()
    val selectDeviceButtonVisibility = SingleLiveEvent<Any?>()
    val selectDevicePaired = SingleLiveEvent<Any?>()
    val deviceTypeName = SingleLiveEvent<Any?>()
    val notificationProgressbarVisibility = SingleLiveEvent<Any?>()
    val errorViewVisibility = SingleLiveEvent<Any?>()
    val notificationProgressbarTimeout = SingleLiveEvent<Any?>()
    /**
     * Start as an empty id and instance 0, and the view model itself never changes them.
     */
    var accessoryId: String = ""
    var inputInstanceId: Int = 0
    var isAlreadyPaired: Boolean = false
}
