/*
 * Binds one selectable speaker row for TimerDeviceAdapter. A tap on the checkbox sends three
 * things to the presenter's onSpeakerSelectionChanged: the new checked state, the RemoteEntry at
 * the row's adapter position and the adapter's listener. A tap elsewhere on the row container only
 * logs a debug message.
 */
package app.devicelist2

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.Logger2
import app.listener.PositionListener
import app.listener.SelectableRow
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import state.RemoteEntry

class TimerSpeakerViewHolder(
    val adapter: TimerDeviceAdapter,
    view: View
) : BaseViewHolder(view), SelectableRow, View.OnClickListener {

    val nameView: TextView
    val checkBox: CheckBox
    val divider: View

    init {
        nameView = view.findViewById(R.id.speakerAccessoryName)
        checkBox = view.findViewById(R.id.speakerAccessoryCheckbox)
        divider = view.findViewById(R.id.divider)
        checkBox.setOnClickListener(this)
        val speakerContainer: RelativeLayout =
            view.findViewById(R.id.speakerAccessoriesContainer)
        speakerContainer.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.speakerAccessoryCheckbox) {
            // A CheckBox has already toggled itself when its click listener runs, so this is the
            // state after the tap.
            val isChecked: Boolean = (v as CompoundButton).isChecked
            adapter.presenter.onSpeakerSelectionChanged(
                isChecked,
                adapter.players[adapterPosition] as RemoteEntry,
                adapter.listener as PositionListener
            )
        } else {
            // Container taps leave the selection unchanged; only the checkbox changes it.
            Logger2.logDebug(adapter.className)
        }
    }
}
