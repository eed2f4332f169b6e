package app.filter.viewmodel

import app.base.BaseViewModel
import app.base.SingleLiveEvent

/** The filter intro's two taps: the button opens the help flow, the picture replays its animation. */
class GenericFilterViewModel : BaseViewModel() {
    @JvmField val buttonClickEvent = SingleLiveEvent<Any>()
    @JvmField val imageClickEvent = SingleLiveEvent<Any>()

    /** The button's tap, as the screen observes it. */
    val firstEvent get() = buttonClickEvent

    /** The picture's tap, as the screen observes it. */
    val secondEvent get() = imageClickEvent
}
