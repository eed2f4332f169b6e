/*
 * Wraps a gateway controller and a repository, with one-shot events and a remoteId that starts as
 * "0". Only setRemoteState acts on anything.
 */
package app.belbelix

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.state2.ToggleState

class RemoteApiViewModel(val apiManager: GatewayController, dataManager: GatewayRepository) : BaseViewModel() {
    val dataManager2 = dataManager
    val loadingEvent = SingleLiveEvent<Any?>()
    val successEvent = SingleLiveEvent<Any?>()
    val errorEvent = SingleLiveEvent<Any?>()
    var remoteId = "0"
    val resultEvent = SingleLiveEvent<Any?>()

    /**
     * Stores value as ToggleState's saving flag, then passes the same value to setAutoUpdate.
     */
    fun setRemoteState(value: Boolean, isRemote: Boolean) {
        ToggleState.getInstance().isSaving = value
        if (isRemote) {
            apiManager.setAutoUpdate(value)
        } else {
            apiManager.setAutoUpdate(value)
        }
    }
}
