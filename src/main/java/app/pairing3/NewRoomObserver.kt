/*
 * Acts as one callback object for an AddNewRoomFragment, and the id chosen at construction selects
 * which of its branches runs. Each branch casts the incoming value to the type that branch
 * expects, so a given id must only be wired to LiveData that emits that type. The branches show or
 * hide the error text and keyboard, fill the name input, pass a chosen room name to the fragment's
 * view model, send an analytics log, or navigate through the fragment's host with event names and
 * Bundle keys.
 */
package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.catalog.DeviceOnboarding
import app.layout.LightingUtils
import app.model3.LogDataModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel

/**
 * Because it implements (Any?) -> Unit, the instance can be passed wherever a plain function of
 * one argument is expected.
 */
class NewRoomObserver(val fragment: AddNewRoomFragment,
                      val id: Int): (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when(id){
            0->{
                val name = it as String
                val view = fragment.newRoomBinding.tvErrorNewRoom
                LightingUtils.setVisibleOrGone(view, true)
                val string = fragment.resources.getString(R.string.the_name_is_already_being_used)
                // The localized template is formatted with the rejected name.
                view.text = String.format(string, name)
            }
            1->{
                LightingUtils.hideKeyboard(fragment.newRoomBinding.input)
                fragment.setButtonEnabled(false)
                LightingUtils.setVisibleOrGone(fragment.newRoomBinding.tvErrorNewRoom, false)
            }
            2->{
                val name = it as String
                LightingUtils.hideKeyboard(fragment.newRoomBinding.input)
                AddNewRoomFragment.showMoveFailedDialog(fragment, name)
            }
            3->{
                val viewModel = fragment.createViewModel()
                // The value is a string resource id, and the resolved text becomes the room name.
                viewModel.onRoomSelected(fragment.getString(it as Int), fragment.pairedAccId)
            }
            4->{
                val viewModel = fragment.createViewModel()
                // Expects a two-element list made of a string resource id and a suffix. For
                // example, [resId of "Room", 2] produces the name "Room 2".
                val list = it as ArrayList<*>
                viewModel.onRoomSelected(
                    fragment.getString((list[0] as Number).toInt()) + " " + list[1],
                    fragment.pairedAccId)
            }
            5->{
                if (it as Boolean) {
                    LightingUtils.showKeyboard(fragment.newRoomBinding.input)
                }
            }
            6->{
                val name = it as String
                val binding = fragment.newRoomBinding
                val view = binding.actionButton
                val text = binding.input
                // The button is enabled and shown before the name is filled in; the text is then
                // selected so that typing replaces it.
                view.isEnabled = true
                LightingUtils.setVisibleOrGone(view, true)
                text.setText(name)
                text.requestFocus()
                text.selectAll()
            }
            7->{
                val eventType = (it as LogDataModel).eventTypeCode
                val accId = fragment.pairedAccId
                val dataManager = fragment.getCacheManager()
                // The product type code is derived from the accessory id: the id gives a device
                // name, and the device name gives a model index.
                val deviceType = DeviceOnboarding.getDeviceName(accId, dataManager)
                val model = LogModel(fragment.application)
                model.setEventCode(1219)
                model.setEventTypeCode(eventType)
                model.setEventSubTypeCode(1)
                model.setProductTypeCode(DeviceOnboarding.getModelIndex(deviceType))
                AnalyticsLogger.getInstance(fragment.application).sendLog(model)
            }
            8->{
                // Pops back to the SelectRoomFragment entry, matched by its canonical class name.
                fragment.host.popBackStackToName(1, SelectRoomFragment::class.java.canonicalName)
            }
            9->{
                val bundle = Bundle()
                bundle.putInt("MESSAGE_RES", R.string.your_blind_is_all_set)
                bundle.putInt("IMAGE_RES", R.drawable.ic_blind_added_new)
                bundle.putString("PRIMARY_ACTION", "CLASSIC_JOIN_DONE_CLICKED")
                bundle.putString("PAIRED_ACC_ID", fragment.pairedAccId)
                val accId = fragment.pairedAccId
                if (accId != null) {
                    // pairedAccId must be a numeric string here, because toInt throws on anything
                    // else.
                    bundle.putInt("INSTANCE_ID", accId.toInt())
                }
                fragment.host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN")
            }
            10->{
                fragment.submitNewRoom()
            }
            11->{
                val view = fragment.newRoomBinding.tvErrorNewRoom
                LightingUtils.setVisibleOrGone(view, true)
                view.text = fragment.getString(R.string.please_enter_group_name)
            }
            12->{
                AddNewRoomFragment.setNameFieldState(fragment, false, false, true)
            }
            13->{
                AddNewRoomFragment.setNameFieldState(fragment, true, true, false)
            }
            14->{
                // The back stack is cleared before the group list is opened, so back navigation
                // cannot return to the pairing screens.
                FragmentNavigator.clearBackStack(fragment.host)
                val bundle = Bundle()
                val accId = fragment.pairedAccId
                // Falls back to 0 when there is no paired accessory id.
                bundle.putInt("INSTANCE_ID", if (accId != null) accId.toInt() else 0)
                fragment.host?.handleEvent(bundle, "GROUP_LIST_FRAGMENT")
            }
            15->{
                val data = (it as String)
                val tag = fragment.logTag
                // The same debug log is written both before and after handing off to the
                // device-found list.
                Logger2.logDebug(tag)
                val bundle_ = Bundle()
                bundle_.putString("PAIRED_ACCESSORY_TYPE", data)
                bundle_.putString("CALLED_FROM", "NEW_ROOM_FRAGMENT")
                fragment.host.handleEvent(bundle_, "DEVICE_FOUND_LIST_FRAGMENT")
                Logger2.logDebug(tag)
            }
            16->{
                fragment.setButtonEnabled(true)
                val name = it as String
                // The button is re-enabled before the failure dialog appears, so the user can try
                // again.
                AddNewRoomFragment.showMoveFailedDialog(fragment, name)
            }
            17->{
                fragment.setButtonEnabled(false)
                FragmentNavigator.navigateBack(fragment.host)
            }
            else->{
                // Any id without a branch only writes a debug log.
                Logger2.logDebug(fragment.logTag)
            }
        }
    }

}
