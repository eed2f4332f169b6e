/*
 * Keeps the state of a rename screen, including a syladex connection step, as LiveData values and
 * single-shot events. Its one method derives the Next button state from the typed name held in
 * nameLiveData.
 */
package app.pairing4

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.AppComponent
import app.data3.GatewayController
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.R

class RenameViewModel(private val apiManager : GatewayController, val dataManager: GatewayRepository, syladexManager: AppComponent) : BaseViewModel()  {

    var stepIndex: Int = 0
    var isBusy: Boolean = false
    var nameText: String? = null
    val nameLiveData = MutableLiveData<Any>()
    val spinnerEvent = SingleLiveEvent<Any>()
    val syladexEvent = SingleLiveEvent<Any>()
    var isSyladexReady: Boolean = false
    val connectEvent = SingleLiveEvent<Any>()
    val connectedEvent = SingleLiveEvent<Any>()
    val failedEvent = SingleLiveEvent<Any>()
    val retryEvent = SingleLiveEvent<Any>()
    val cancelEvent = SingleLiveEvent<Any>()
    /**
     * Starts as the done label resource, and the screen's binding can observe later changes.
     */
    val doneLabelRes = ObservableInt(R.string.done_)
    val closeEvent = SingleLiveEvent<Any>()
    val nextEnabled = MutableLiveData<Any>()
    val nextDisabled = MutableLiveData<Any>()
    val busyVisible = MutableLiveData<Any>()
    val syladexStatus = MutableLiveData<Any>()
    val syladexErrors = MutableLiveData<Any>()

    /**
     * With state false, Next turns off and nextDisabled turns on. With state true, Next follows
     * the name: nameLiveData is read as text and trimmed, so " ab " turns Next on, while null or
     * only spaces leaves it off; nextDisabled is cleared in this case.
     */
    fun updateValidation(state: Boolean) {
        if (state) {
            val isEmpty =
                nameLiveData.value?.toString().orEmpty().trim().isNotEmpty()
            nextEnabled.value = isEmpty
            nextDisabled.value = false
        } else {
            nextEnabled.value = false
            nextDisabled.value = true
        }
    }
}
