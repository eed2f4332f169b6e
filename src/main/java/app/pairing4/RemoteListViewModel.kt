/*
 * Holds the state of a screen for choosing a remote: a title resource, one-shot events for the
 * item list, the selection and the next step, a status LiveData, and the chosen index, which
 * starts at -1, and name. It has no methods.
 */
package app.pairing4

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.selravik.tradfri.lighting.R
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class RemoteListViewModel(apiManager: GatewayController, val dataManager: GatewayRepository) :
    BaseViewModel() {
    @JvmField
    val title: ObservableInt = ObservableInt(R.string.select_the_remote_you_want_)
    @JvmField
    val showItems: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSelected: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showNext: SingleLiveEvent<Any?> = SingleLiveEvent()
    val statusLiveData: MutableLiveData<Any?> = MutableLiveData()
    var selectedIndex = -1
    var selectedName = ""
}
