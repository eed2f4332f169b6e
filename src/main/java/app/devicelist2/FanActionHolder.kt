/*
 * Drives one action panel inside an air purifier row, for the selectedAirs entry keyed by
 * instanceId; mode picks the start or end setting. A tap on the fan level area opens an
 * AirSettingDrawer on that AirSetting. A tap on the toggle flips the setting between off and auto
 * mode, then redraws the panel through SmartTaskTimerEditor.bindAirPurifier.
 */
package app.devicelist2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.timer.AirSettingDrawer
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

// mode 1 shows the start action, mode 2 the end action
class FanActionHolder(val owner: AccessoryAdapter, layout: LinearLayout, val mode: Int) : BaseViewHolder(layout), View.OnClickListener {
    val actionLabel = layout.findViewById(R.id.actionLabel) as TextView
    val onOffState = layout.findViewById(R.id.onOffState) as TextView
    val onOffToggle = layout.findViewById(R.id.onOffToggle) as ImageView
    val fanLevel = layout.findViewById(R.id.fanLevel) as TextView
    val fanLevelLayout = layout.findViewById(R.id.fanLevelLayout) as RelativeLayout
    val divider = layout.findViewById(R.id.divider) as View
    /**
     * This must be assigned before any click. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instanceId: String

    init {
        onOffToggle.setOnClickListener(this)
        fanLevelLayout.setOnClickListener(this)
        // Any mode other than 1 gets the off labels.
        actionLabel.contentDescription = (if (mode == 1) "On_time" else "off_time")
        onOffToggle.contentDescription = (if (mode == 1) "On_toggle" else "off_toggle")
        onOffState.contentDescription = (if (mode == 1) "turnOn_purifier" else "turnOff_purifier")
    }

    override fun onClick(view: View) {
        val smartTaskTimerEditor = owner.manager as SmartTaskTimerEditor
        when (view.id) {
            // If selectedAirs has no entry for instanceId, the tap is ignored. The same applies to
            // the toggle.
            R.id.fanLevelLayout -> smartTaskTimerEditor.editModel.selectedAirs[instanceId]?.let { item ->
                val airSetting = when (mode == 2) {
                    true -> item.endAction
                    false -> item.startAction
                }
                AirSettingDrawer.newInstance(airSetting).show(smartTaskTimerEditor.fragment.getChildFragmentManager(), AirSettingDrawer::class.java.canonicalName)
            }
            R.id.onOffToggle -> smartTaskTimerEditor.editModel.selectedAirs[instanceId]?.let { item ->
                // In mode 1 a missing start action falls through to the end action
                when (mode == 1) {
                    true -> item.startAction?.let { pair ->
                        if(pair.isFanOff()) pair.enableAutoMode() else pair.setFanOff()
                        SmartTaskTimerEditor.bindAirPurifier(this, pair)
                        // This return leaves onClick, so the end action is not toggled as well.
                        return
                    }
                    false -> {}
                }

                item.endAction?.let { pair ->
                    if(pair.isFanOff()) pair.enableAutoMode() else pair.setFanOff()
                    SmartTaskTimerEditor.bindAirPurifier(this, pair)
                    return
                }
            }
        }
    }
}
