/*
 * Binds one outlet row using the same view ids as the light row, but with no tap handling. Its
 * checkbox passes the adapter position and editModel.selectedOutlets to
 * SmartTaskTimerEditor.onBlindSelected, with the adapter's Tradfri version check as the last
 * argument.
 */
package app.devicelist2

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.listener.SpeedListener
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class OutletItemHolder(val owner: AccessoryAdapter, view: View) : BaseViewHolder(view), CompoundButton.OnCheckedChangeListener, SpeedListener {
    val name = view.findViewById(R.id.lightAccessoryName) as TextView
    val circle = view.findViewById(R.id.light_accessory_circle) as ImageView
    val stateOnText = view.findViewById(R.id.lightStateValueOn) as TextView
    val stateOffText = view.findViewById(R.id.lightStateValueOff) as TextView
    val checkBox = view.findViewById(R.id.lightAccessoryCheckbox) as CheckBox
    val divider = view.findViewById(R.id.lightDivider) as View

    override fun onSpeedChanged(visibility: Int) {
        // The visibility argument is ignored, so the divider is always set invisible.
        divider.visibility = View.INVISIBLE
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = with(owner) {
        val smartTaskTimerEditor = manager as SmartTaskTimerEditor
        val selectedAccPos = getAdapterPosition()
        val modifiedTradfri = AccessoryAdapter.isTradfriVersionSupported(this)
        val scenes = smartTaskTimerEditor.editModel.selectedOutlets
        smartTaskTimerEditor.onBlindSelected(isChecked, buttonView, selectedAccPos, scenes, false, modifiedTradfri)
    }
}
