/*
 * Adapts a list of RemoteEntry items into a timer's speaker picker with household header rows and
 * selectable speaker rows. getItemViewType maps each entry's port through ViewTypeResolver, and
 * onCreateViewHolder turns view type 0 into a header and every other type into a speaker row.
 * onBindViewHolder fills each row from the entry's host. Checkbox state comes from the presenter's
 * edit model, which speaker rows update through the presenter when tapped.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation2.ViewTypeResolver
import app.layout.LightingUtils
import app.listener.PositionListener
import app.listener.SelectableRow
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import app.ui.Refreshable
import com.selravik.tradfri.lighting.R
import state.RemoteEntry

class TimerDeviceAdapter(
    val context: Context,
    val players: List<*>,
    val presenter: SmartTaskTimerEditor,
    listener: PositionListener
) : Refreshable() {

    /**
     * Stored as a BaseViewHolder but cast back to PositionListener by TimerSpeakerViewHolder, so
     * the object passed in must be both.
     */
    val listener: BaseViewHolder
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Speaker rows pass this to the debug log on container taps.
     */
    val className = TimerDeviceAdapter::class.java.name

    init {
        this.listener = listener as BaseViewHolder
    }

    override fun getItemCount(): Int {
        return this.players.size
    }

    override fun getItemViewType(position: Int): Int {
        return ViewTypeResolver.resolve((players[position] as RemoteEntry).port)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (viewHolder is TimerSpeakerViewHolder) {
            val viewHolder2 = viewHolder as SelectableRow
            val speaker = players[position] as RemoteEntry
            val name = speaker.host
            val holder = viewHolder2
            val checkBox = (holder as TimerSpeakerViewHolder).checkBox
            val nameView = holder.nameView
            nameView.setText(name)
            checkBox.contentDescription = "${name}_checkbox"
            val playerIds = presenter.editModel.startActionSpeakerGroup.playerIds
            // Both branches set the checkbox and the typeface, so a recycled row never keeps the
            // previous speaker's selected look.
            if (playerIds.contains(speaker.id)) {
                checkBox.isChecked = true
                LightingUtils.applyBoldTypeface(nameView, true)
            } else {
                checkBox.isChecked = false
                LightingUtils.applyBoldTypeface(nameView, false)
            }
        } else {
            // Any holder that is not a speaker row is assumed to be a household header; any other
            // type makes this cast throw.
            val holder2 = viewHolder as HouseholdViewHolder
            val text = (players[position] as RemoteEntry).host

            val t = holder2.adapter.context.getString(R.string.system)
            // Joins the system string, one space and the host, so a host of "Living" yields the
            // system string followed by " Living".
            holder2.householdNameView.setText(String.format("%s%s%s", t, " ", text))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val view: View
        val viewHolder: BaseViewHolder

        val inflater: LayoutInflater = this.inflater
        // Only type 0 gets a header; every other resolved type builds a speaker row.
        if (i == 0) {
            val houseView = inflater.inflate(R.layout.row_timer_household, viewGroup, false)
            view = houseView
            viewHolder = HouseholdViewHolder(this, view)
        } else {
            val speakerView = inflater.inflate(R.layout.timers_speaker_list, viewGroup, false)
            view = speakerView
            viewHolder = TimerSpeakerViewHolder(this, view)
        }
        return viewHolder
    }
}
