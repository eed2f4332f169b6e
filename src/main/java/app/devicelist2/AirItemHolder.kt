/*
 * Binds one air purifier row of the smart-task timer's accessory list and keeps the editor's
 * selectedAirs map in step with its checkbox. Checking adds a SettingPair under the accessory's
 * instanceId unless the accessory limit is hit, and unchecking removes that key. Both paths then
 * rebuild the editor's actions, enable the timer and refresh the fragment. The two
 * FanActionHolders edit the start and end settings of that same map entry.
 */
package app.devicelist2

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import app.listener.SpeedListener
import app.state.SettingPair
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.shared.model.GroupSet

class AirItemHolder(val owner: AccessoryAdapter, view: View) : BaseViewHolder(view), CompoundButton.OnCheckedChangeListener, SpeedListener {
    val name = view.findViewById(R.id.name) as TextView
    val checkBox = view.findViewById(R.id.checkbox) as CheckBox
    val divider = view.findViewById(R.id.itemDivider) as View
    val startAction = view.findViewById(R.id.startAction) as LinearLayout
    /**
     * Mode 1 binds the start layout and mode 2 binds the end layout.
     */
    val startActionHolder = FanActionHolder(owner, startAction, 1)
    val endAction = view.findViewById(R.id.endAction) as LinearLayout
    val endActionHolder = FanActionHolder(owner, endAction, 2)

    override fun onSpeedChanged(visibility: Int) {
        // Unlike the other rows, the divider takes the visibility that is passed in.
        divider.visibility = visibility
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(owner) {
            val smartTaskTimerEditor = manager as SmartTaskTimerEditor
            val item = (items as List<*>)[getAdapterPosition()] as GroupSet
            val modifiedTradfri = AccessoryAdapter.isTradfriVersionSupported(this)
            val editModel = smartTaskTimerEditor.editModel
            when (isChecked) {
                true -> {
                    // Refuse the selection once the accessory limit is reached
                    when(modifiedTradfri && editModel.totalCount() == 10 || editModel.totalCount() == 20) {
                        true -> {
                            smartTaskTimerEditor.parentFragment.handleEvent(null, "EVENT_TIMER_MAX_ACC_LIMIT")
                            // If this holder is the box's listener, unchecking calls back here
                            // with false and runs the removal branch.
                            buttonView.isChecked = false
                            return
                        }
                        false -> {}
                    }
                    editModel.selectedAirs[item.hsAccessory.instanceId] = SettingPair().apply {
                        startAction = AirSetting().apply {
                            instanceId = item.hsAccessory.instanceId
                            fanLevel = 1
                        }
                        endAction = AirSetting().apply {
                            instanceId = item.hsAccessory.instanceId

                            // Task types 1 and 2 start the end action at fan level 0. Other types
                            // start it at 1, like the start action.
                            when(smartTaskTimerEditor.smartTask.smartTaskType == 1 || smartTaskTimerEditor.smartTask.smartTaskType == 2) {
                                true -> {
                                    fanLevel = 0
                                }
                                else ->
                                    fanLevel = 1
                            }
                        }
                    }
                }
                false ->
                    editModel.selectedAirs.remove(item.hsAccessory.instanceId)
            }
            smartTaskTimerEditor.updateSmartTaskActions()
            smartTaskTimerEditor.updateTimerEnabled(true)
            smartTaskTimerEditor.fragment.refreshView()
        }
    }
}
