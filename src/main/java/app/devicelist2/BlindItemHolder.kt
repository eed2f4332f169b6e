/*
 * Binds one blind row in the smart-task timer's accessory list. Its checkbox hands the selection
 * to SmartTaskTimerEditor.onBlindSelected with isSpeaker set to true. A tap on the row or the
 * arrow button opens a BlindLengthDialog seeded from the editor's trackMap entry for the row's
 * adapter position. The description setters build accessibility labels from the group and
 * accessory display names, resolved through owner.host, which must be a Context.
 */
package app.devicelist2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import app.blinds.dialog.BlindLengthDialog
import app.listener.SpeedListener
import app.state2.DeviceNameResolver
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup

class BlindItemHolder(val owner: AccessoryAdapter, view: View) : BaseViewHolder(view), CompoundButton.OnCheckedChangeListener, View.OnClickListener, SpeedListener {
    val blindName = view.findViewById(R.id.blind_name_textview) as TextView
    val lengthOnText = view.findViewById(R.id.blind_length_on) as TextView
    val lengthOffText = view.findViewById(R.id.blind_length_off) as TextView
    val checkBox = view.findViewById(R.id.blind_check_box) as CheckBox
    val divider = view.findViewById(R.id.blind_divider_view) as View
    val arrowButton = view.findViewById(R.id.acc_arrow_btn) as ImageButton

    /**
     * The whole row and the arrow button both route to onClick, which treats them the same.
     */
    init {
        view.findViewById<View>(R.id.blind_acc_layout).setOnClickListener(this)
        arrowButton.setOnClickListener(this)
    }

    fun setLengthOffVisibility(visibility: Int) = with(lengthOffText) {
        setVisibility(visibility)
    }

    fun setLengthOnVisibility(visibility: Int) = with(lengthOnText) {
        setVisibility(visibility)
    }

    /**
     * Builds the group name, an underscore, the accessory name, then the fixed suffix with no
     * separator before it. For example, group Kitchen and accessory Blind give
     * Kitchen_BlindOFF_BlindSateValue.
     */
    fun setLengthOffDescription(hsAccessory: HSAccessory, group: HSGroup) = with(lengthOffText) {
        this.contentDescription = DeviceNameResolver.getGroupDisplayName(owner.host as Context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(owner.host as Context, hsAccessory) + "OFF_BlindSateValue"
    }

    /**
     * Follows the same pattern as the off label, but the caller supplies the suffix.
     */
    fun setLengthOnDescription(hsAccessory: HSAccessory, group: HSGroup, string: String) = with(lengthOnText) {
        this.contentDescription = DeviceNameResolver.getGroupDisplayName(owner.host as Context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(owner.host as Context, hsAccessory) + string
    }

    override fun onSpeedChanged(visibility: Int) {
        // The visibility argument is ignored, so the divider is always hidden.
        divider.visibility = View.INVISIBLE
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = with(owner) {
        val smartTaskTimerEditor = manager as SmartTaskTimerEditor
        val selectedBlindPos = getAdapterPosition()
        val modifiedTradfri = AccessoryAdapter.isTradfriVersionSupported(this)
        // A new empty HashMap is built on every call. The light and outlet rows instead pass maps
        // held by editModel.
        smartTaskTimerEditor.onBlindSelected(isChecked, buttonView, selectedBlindPos, HashMap(), isSpeaker = true, showAlert = modifiedTradfri)
    }

    override fun onClick(v: View) {
        with(v.id) {
            when(this) {
                R.id.blind_acc_layout, R.id.acc_arrow_btn -> with(owner.manager as SmartTaskTimerEditor) {
                    val selectedBlindPos = getAdapterPosition()
                    val smartTaskMaption = editModel

                    // trackMap is keyed by adapter position. If there is no entry for this row,
                    // the tap does nothing.
                    smartTaskMaption.trackMap[selectedBlindPos]?.let {rangeValue ->
                        with(fragment) {
                            val smartTaskObject = smartTask
                            val blindLengthDialogFragment = BlindLengthDialog()
                            val arg = Bundle()
                            arg.putSerializable("SMART_TASK_OBJECT", smartTaskObject)
                            // The range's label carries the instance id. minValue gives the start
                            // length and maxValue the timer's end length, both passed through
                            // toInt.
                            arg.putString("INSTANCE_ID", rangeValue.label)
                            arg.putInt("BLIND_LENGTH", rangeValue.minValue.toInt())
                            arg.putInt("TIMER_END_BLIND_LENGTH", rangeValue.maxValue.toInt())
                            blindLengthDialogFragment.setArguments(arg)
                            // Inside with(fragment), this refers to the editor's fragment, not the
                            // holder.
                            blindLengthDialogFragment.blindListener = this
                            blindLengthDialogFragment.show(childFragmentManager, BlindLengthDialog::class.java.canonicalName)
                        }
                    }
                }
            }
        }
    }
}
