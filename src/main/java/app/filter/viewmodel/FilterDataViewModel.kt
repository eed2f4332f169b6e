/*
 * Holds two single-shot events for the filter list and the chosen filter; the repository passed in
 * is not stored.
 */
package app.filter.viewmodel

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class FilterDataViewModel(gatewayRepository: GatewayRepository) : BaseViewModel() {

    @JvmField
    val filterItems = SingleLiveEvent<ArrayList<Int>>()
    @JvmField
    val filterSelection = SingleLiveEvent<Int>()
}
