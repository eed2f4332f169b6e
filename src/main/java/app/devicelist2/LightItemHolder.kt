/*
 * Binds one light row in the smart-task timer's accessory list. Its checkbox passes the row's
 * adapter position and editModel.selectedLights to SmartTaskTimerEditor.onBlindSelected with
 * isSpeaker false. A tap on the row opens a TimerColorSettingFragment for the row's accessory, but
 * only while the color circle is visible. That fragment is kept as the editor fragment's
 * timerEventListener so a later tap can tell whether it is still added. The description setters
 * build accessibility labels as group name, underscore, accessory name and a fixed suffix.
 */
package app.devicelist2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.listener.SpeedListener
import app.state2.DeviceNameResolver
import app.timer.TimerColorSettingFragment
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.shared.model.GroupSet

class LightItemHolder(val owner: AccessoryAdapter, view: View) : BaseViewHolder(view), CompoundButton.OnCheckedChangeListener, View.OnClickListener, SpeedListener {
    val lightName = view.findViewById(R.id.lightAccessoryName) as TextView
    val stateOnText = view.findViewById(R.id.lightStateValueOn) as TextView
    val stateOffText = view.findViewById(R.id.lightStateValueOff) as TextView
    val colorCircle = view.findViewById(R.id.light_accessory_circle) as ImageView
    val checkBox = view.findViewById(R.id.lightAccessoryCheckbox) as CheckBox
    val divider = view.findViewById(R.id.lightDivider) as View

    init {
        view.findViewById<View>(R.id.lightAccessoriesContainer).setOnClickListener(this)
    }

    fun setColorCircleDescription(hsAccessory: HSAccessory, group: HSGroup) = with(colorCircle) {
        this.contentDescription = DeviceNameResolver.getGroupDisplayName((owner.host as Context), group) + "_" + DeviceNameResolver.getAccessoryDisplayName(owner.host as Context, hsAccessory) + "ColorCircle"
    }

    fun setOffBrightnessDescription(hsAccessory: HSAccessory, group: HSGroup) = with(stateOffText) {
        this.contentDescription = DeviceNameResolver.getGroupDisplayName((owner.host as Context), group) + "_" + DeviceNameResolver.getAccessoryDisplayName(owner.host as Context, hsAccessory) + "OFF_Brightnesslevel"
    }

    fun setOnBrightnessDescription(hsAccessory: HSAccessory, group: HSGroup) = with(stateOnText) {
        this.contentDescription = DeviceNameResolver.getGroupDisplayName((owner.host as Context), group) + "_" + DeviceNameResolver.getAccessoryDisplayName(owner.host as Context, hsAccessory) + "ON_Brightnesslevel"
    }

    /**
     * The resource string is the format pattern and string is its single argument. For example, a
     * pattern "%s %%" with "80" sets "80 %". String.format uses the default locale here.
     */
    fun setOnStateText(id: Int, string: String) = with((owner.host as Context).resources.getString(id)) format@{
        with(stateOnText) {
            text = String.format(this@format, string)
        }
    }

    override fun onSpeedChanged(visibility: Int) {
        divider.visibility = View.INVISIBLE
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = with(owner) {
        val smartTaskTimerEditor = manager as SmartTaskTimerEditor
        val selectedAccPos = getAdapterPosition()
        // modifiedTradfri is passed as showAlert; it is the same check the air row uses to choose
        // its accessory limit.
        val modifiedTradfri = AccessoryAdapter.isTradfriVersionSupported(this)
        val accessoryMap = smartTaskTimerEditor.editModel.selectedLights
        smartTaskTimerEditor.onBlindSelected(isChecked, buttonView, selectedAccPos, accessoryMap, isSpeaker = false, showAlert = modifiedTradfri)
    }

    override fun onClick(v: View) {
        when(v.id) {
            // When the circle is hidden or gone, the tap does nothing.
            R.id.lightAccessoriesContainer -> if(colorCircle.visibility == View.VISIBLE) owner.run {
                val hsAccessory = ((items as List<*>)[getAdapterPosition()] as GroupSet).hsAccessory
                val smartTaskTimerEditor = manager as SmartTaskTimerEditor
                val activityMain = smartTaskTimerEditor.fragment
                var timerColorSettingFragment = activityMain.timerEventListener
                // Skip when the color dialog is already shown
                timerColorSettingFragment?.let {
                    // This return leaves onClick itself, since run and let are inline.
                    if(it.isAdded) return
                }
                // A listener that exists but is no longer added is replaced, not reused.
                timerColorSettingFragment = TimerColorSettingFragment()
                timerColorSettingFragment.setArguments(Bundle().apply {
                    putSerializable("SELECTED_ACCESSORY", hsAccessory)
                })
                // It is stored before show, so the check above sees this instance on the next tap.
                activityMain.timerEventListener = timerColorSettingFragment
                timerColorSettingFragment.show(activityMain.getChildFragmentManager(), TimerColorSettingFragment::class.java.canonicalName)
            }
        }
    }
}
