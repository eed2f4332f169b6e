package app.pairing4

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.R

class DeviceNameViewModel(val apiManager : GatewayController, val dataManager: GatewayRepository) : BaseViewModel()  {

    var isNameValid: Boolean = false
    var isBusy: Boolean = false
    var nameText: String? = null
    val createEvent = SingleLiveEvent<Any>()
    val editEvent = SingleLiveEvent<Any>()
    val saveEvent = SingleLiveEvent<Any>()
    val cancelEvent = SingleLiveEvent<Any>()
    val deleteEvent = SingleLiveEvent<Any>()
    val confirmEvent = SingleLiveEvent<Any>()

    init {
        // An extra event is created here but never kept
        SingleLiveEvent<Any>()
    }

    val backEvent = SingleLiveEvent<Any>()
    val resultEvent = SingleLiveEvent<Any>()
    val nameLiveData = MutableLiveData<Any>()
    val titleRes = ObservableInt(R.string.next_)
    val hintText = MutableLiveData<Any>()
    val nextEnabled = MutableLiveData<Any>()
    val nextDisabled = MutableLiveData<Any>()
    val errorText = MutableLiveData<Any>()
    val busyLiveData = MutableLiveData<Any>()
    val skipEvent = SingleLiveEvent<Any>()
    val doneEvent = SingleLiveEvent<Any>()

    /**
     * When state is false, Next is always off. When it is true, Next is on only if the name still
     * has characters after trimming. nextDisabled (the edit icon, which focuses the field) shows
     * only while the field has no focus.
     */
    fun updateValidation(state: Boolean) {
        if (state) {
            // The value is true when the trimmed name is non-empty. For example, "  " gives false
            // and " Lamp " gives true.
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
