/*
 * Holds the state of a remote selection screen: the chosen remote's name, three one-shot events
 * for the remote choices, next and back events, a title resource and a status LiveData. There is
 * no logic here.
 */
package app.pairing4

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.selravik.tradfri.lighting.R
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class SelectRemoteViewModel(val dataManager: GatewayRepository) : BaseViewModel() {
    var selectedRemote: String = ""
    val showRemoteA: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRemoteB: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRemoteC: SingleLiveEvent<Any?> = SingleLiveEvent()
    val title: ObservableInt = ObservableInt(R.string.select_the_remote_or_)
    val showNext: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showBack: SingleLiveEvent<Any?> = SingleLiveEvent()
    val statusLiveData: MutableLiveData<Any?> = MutableLiveData()
}
