/*
 * Holds observable screen state and defines no methods of its own. It keeps a loading flag, a
 * visibility flag, three string resource ids, a drawable id and a status text. It also keeps
 * one-shot events for message, navigation, retry, finish, error and close.
 */
package app.belbelix

import androidx.databinding.ObservableInt
import androidx.databinding.ObservableBoolean

import com.selravik.tradfri.lighting.R

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class BelbeLixViewModel(val dataManager: GatewayRepository) : BaseViewModel() {
    val loadingState = ObservableBoolean()
    val messageEvent = SingleLiveEvent<Unit>()
    val navigateEvent = SingleLiveEvent<Unit>()
    val retryEvent = SingleLiveEvent<Unit>()
    val finishEvent = SingleLiveEvent<Unit>()
    val errorEvent = SingleLiveEvent<Unit>()


    /**
     * Each id starts with a fixed default, and set() on the ObservableInt can replace it.
     */
    val addedTitleRes = ObservableInt(R.string.great_you_have_added_your_remote_light)
    val addLightRes = ObservableInt(R.string.add_light)
    val laterRes = ObservableInt(R.string.ill_do_this_later)
    val iconRes = ObservableInt(R.drawable.ic_light_group_regular_new)
    val closeEvent = SingleLiveEvent<Int>()
    val laterVisible = ObservableBoolean()

    var statusMessage = ""
}
