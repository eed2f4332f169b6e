/*
 * Holds the gateway controller and repository and the one-shot events that SpeakerListFragment
 * observes. selection and acceptClicked are second names for loadingState and successState, so an
 * event sent through either name reaches the same observers.
 */
package app.syladex

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository

class SpeakerListViewModel(apiManager: GatewayController, dataManager: GatewayRepository) : BaseViewModel() {
    val apiManager: GatewayController = apiManager

    val dataManager: GatewayRepository = dataManager

    val loadingState = SingleLiveEvent<Void>()

    val errorState = SingleLiveEvent<Void>()

    val successState = SingleLiveEvent<Boolean>()

    /** The list's accept button's events under the names its binding reads. */
    @JvmField val selection: SingleLiveEvent<Void> = loadingState
    @JvmField val acceptClicked: SingleLiveEvent<Boolean> = successState
    /**
     * Starts as true and is overwritten in SpeakerListFragment.onViewCreated with a version-check
     * result.
     */
    var initialized: Boolean = true
        set
        get
}
