/*
 * Exposes one Int-carrying event and keeps the repository for callers.
 */
package app.belbelix

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class DataViewModel(val dataManager: GatewayRepository) : BaseViewModel() {
    val refreshEvent = SingleLiveEvent<Int>()
}
