/*
 * Holds the state of a group naming screen as LiveData values and single-shot events for its
 * screen to observe. Only updateNameState has logic: it turns a boolean flag plus the current text
 * in hintText into the nextEnabled and nextDisabled signals.
 */
package app.pairing4

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class GroupNameViewModel(private val apiManager : GatewayController, val dataManager: GatewayRepository) : BaseViewModel()  {

    var nameText: String? = null
    val nameField: ObservableField<Boolean> = ObservableField()
    val createEvent = SingleLiveEvent<Any>()
    val editEvent = SingleLiveEvent<Any>()
    val saveEvent = SingleLiveEvent<Any>()
    val cancelEvent = SingleLiveEvent<Any>()
    val deleteEvent = SingleLiveEvent<Any>()
    val confirmEvent = SingleLiveEvent<Any>()
    val backEvent = SingleLiveEvent<Any>()
    val resultEvent = SingleLiveEvent<Any>()
    val skipEvent = SingleLiveEvent<Any>()
    val doneEvent = SingleLiveEvent<Any>()
    val hintText = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()
    val nextEnabled = MutableLiveData<Any>()
    val nextDisabled = SingleLiveEvent<Any>()
    val busyText = MutableLiveData<Any>()
    val busyVisible = MutableLiveData<Any>()
    var isNameValid: Boolean = false
    val finishEvent = SingleLiveEvent<Any>()

    /**
     * When state is false, Next is off and nextDisabled is true. When state is true, Next is on
     * only if hintText, turned into a string and trimmed, still has characters, and nextDisabled
     * is false. A null hintText counts as empty, so Next stays off; " ab " turns it on.
     */
    fun updateNameState(state: Boolean) {
        if (state) {
            val isEmpty =
                hintText.value?.toString().orEmpty().trim().isEmpty()
            nextEnabled.value = !isEmpty
            nextDisabled.value = false
        } else {
            nextEnabled.value = false
            nextDisabled.value = true
        }
    }
}
