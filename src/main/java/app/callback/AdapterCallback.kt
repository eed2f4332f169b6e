package app.callback

import app.adapter.MultiTypeAdapter2
import app.base.SingleLiveEvent
import app.devicelist2.MultiViewAdapter

/**
 * A row's text link, told to its list's screen: kind 13 is the instruction list's "learn more"
 * link, kind 14 the filter help step's link.
 */
class AdapterCallback(val adapter: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> ((adapter as MultiViewAdapter).dropdownItems as SingleLiveEvent<Any?>).setValue(null)
            else -> ((adapter as MultiTypeAdapter2).extra as SingleLiveEvent<Any?>).setValue(null)
        }
    }
}
