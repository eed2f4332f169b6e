/*
 * Holds one speaker row for the adapter's mode 0, finding its name, checkbox, divider and
 * container views. A checkbox click passes the new checked state, the RemoteEntry at this row's
 * adapter position and the adapter's PositionListener to the timer editor's
 * onSpeakerSelectionChanged. A container click only logs the adapter's tag.
 */
package app.devicelist2

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.Logger2
import app.listener.PositionListener
import app.state.SpeakerSelection
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import state.RemoteEntry

class SpeakerViewHolder(val owner: MultiViewAdapter, view: View) :
    BaseViewHolder(view), View.OnClickListener {

    val nameView: TextView = view.findViewById(R.id.speakerAccessoryName)
    val checkBox: CheckBox = view.findViewById(R.id.speakerAccessoryCheckbox)
    val divider: View = view.findViewById(R.id.divider)
    val container: RelativeLayout = view.findViewById(R.id.speakerAccessoriesContainer)

    init {
        checkBox.setOnClickListener(this)
        container.setOnClickListener(this)
    }

    /**
     * The editor, entry list and listener are cast from the owner's dropdownItems, items and
     * helper, which hold them only in mode 0.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.speakerAccessoryCheckbox -> {
                val checked = (view as CompoundButton).isChecked
                val host = owner.dropdownItems as SmartTaskTimerEditor
                val speakerEntry = (owner.items as List<*>)[bindingAdapterPosition] as RemoteEntry
                val listener = owner.helper as PositionListener
                host.onSpeakerSelectionChanged(checked, speakerEntry, listener)
            }

            else -> Logger2.logDebug(owner.tag as String)
        }
    }

}
