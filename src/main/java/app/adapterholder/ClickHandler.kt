package app.adapterholder

import android.view.View
import app.base.SingleLiveEvent
import app.devicelist2.MultiViewAdapter

class ClickHandler(val adapter: MultiViewAdapter, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Id 0 uses the adapter's presenter and any other id uses helper. The helper must be a
        // SingleLiveEvent, or the cast throws.
        when(id) {
            0 -> adapter.presenter
            else -> adapter.helper as SingleLiveEvent<Any?>
        }.setValue(null)
    }
}
