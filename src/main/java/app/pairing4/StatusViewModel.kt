/*
 * Routes a ButtonActions item to events. A pop-back tag goes out paired with its type, a non-empty
 * action goes out as is, and an item with neither fires clearEvent.
 */
package app.pairing4

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository
import app.model3.ButtonActions
import app.state2.ToggleState

class StatusViewModel(dataManager: GatewayRepository) : BaseViewModel()  {

    val clearEvent = SingleLiveEvent<Any>()
    val messageEvent = SingleLiveEvent<Any>()
    val deviceEvent = SingleLiveEvent<Any>()
    val stateEvent = SingleLiveEvent<Any>()
    val resultEvent = SingleLiveEvent<Any>()
    val logEvent = SingleLiveEvent<Any>()

    /**
     * A null item posts nothing. Every non-null item posts its log model on stateEvent first. If a
     * tag or an action is present, the shared selectedCount is reset to 0 before either is posted,
     * and when both are present both events fire.
     */
    fun handleStatus(item: ButtonActions?) {
        item?.run {
            val logMessage = this.popBackStackTag
            val action = this.action
            val what = this.popBackStackType
            stateEvent.value = onBoardingLogModel
            if (logMessage.isNotEmpty() || action.action.isNotEmpty()) {
                ToggleState.getInstance().selectedCount = 0
                if (logMessage.isNotEmpty()) {
                    messageEvent.value = Pair(logMessage, what)
                }
                if (action.action.isNotEmpty()) deviceEvent.value = action
            } else {
                clearEvent.value = null
            }
        }
    }
}
