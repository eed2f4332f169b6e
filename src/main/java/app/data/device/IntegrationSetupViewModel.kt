/*
 * Holds the state of an integration setup screen. It keeps six event objects, one for each step or
 * outcome, and observable string resource ids that data-bound views read.
 */
package app.data.device

import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.R

class IntegrationSetupViewModel(private val dataManager: GatewayRepository) : BaseViewModel() {
    /**
     * Each event is typed Any, so a post can carry any value and an observer has to cast it.
     */
    val headerState = SingleLiveEvent<Any>()
    val signingState = SingleLiveEvent<Any>()
    val cognitoState = SingleLiveEvent<Any>()
    val linkState = SingleLiveEvent<Any>()
    val activeState = SingleLiveEvent<Any>()
    val completeState = SingleLiveEvent<Any>()
    /**
     * These fields hold R.string ids, not text. Calling set() with another id notifies the views
     * bound to that field.
     */
    val titleText: ObservableInt = ObservableInt(R.string.light)
    val connectPrompt: ObservableInt = ObservableInt(R.string.how_do_you_want_to_connect_you)
    val remoteSensorText: ObservableInt = ObservableInt(R.string.if_you_want_to_connect_your_light_with_a_remote_or_sensor)
    val noRemoteText: ObservableInt = ObservableInt(R.string.if_you_want_to_connect_your_light_without_a_remote_or_sensor)
    /**
     * Stays null until a caller sets it.
     */
    var label: String? = null
}
