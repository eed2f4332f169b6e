/*
 * Holds three single-shot integer events for the filter steps; the repository passed to the
 * constructor is not stored.
 */
package app.filter.viewmodel

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class FilterStepsViewModel(gatewayRepository: GatewayRepository) : BaseViewModel() {
    @JvmField
    val filterState = SingleLiveEvent<Int>()
    @JvmField
    val filterLevels = SingleLiveEvent<Int>()
    @JvmField
    val filterCount = SingleLiveEvent<Int>()
}
