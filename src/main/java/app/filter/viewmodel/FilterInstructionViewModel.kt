package app.filter.viewmodel

import app.base.BaseViewModel
import app.base.SingleLiveEvent

/** The filter information screen: one tap, on its link. */
class FilterInstructionViewModel : BaseViewModel() {
    @JvmField val clickEvent = SingleLiveEvent<Any>()

    fun getEvent() = clickEvent
}
