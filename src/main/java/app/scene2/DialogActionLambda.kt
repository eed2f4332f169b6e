/*
 * Runs one of several fragment actions through a single callback, with the constructor's integer
 * picking the branch. The one argument is cast to whatever that branch expects (Void,
 * AssignSceneClickModel, HSAccessory, DeviceViewModel or Boolean), so a value of another type
 * throws ClassCastException. Branches open dialogs whose buttons are DialogClickListener instances
 * with a matching action, route to other screens through host2.handleEvent with a string key, send
 * a local broadcast, or redraw the adapter. Dialogs are stored on the fragment (visibleDialog,
 * pendingDialog, deleteDialog) so the click listeners can dismiss them later.
 */
package app.scene2

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.support.TextHelpers
import app.ui.binding.ItemTextBaseBinding
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import java.util.Locale

// Callback shared by the fragment's observers and adapters; `callId` selects the action.
class DialogActionLambda(private val fragment: ShortcutButtonListFragment, private val callId : Int) : Function1<Any?, Unit> {
    override  operator fun invoke(p1: Any?) {
        val viewModel: ShortcutViewModel
        when(callId)
        {
            // Case 0 builds the no-scene alert. Its OK button is DialogClickListener action 5,
            // which falls to that listener's else branch and dismisses visibleDialog, so the
            // dialog must be stored there.
            0 -> {
                val isFromHome = p1 as Void?
                val activity = fragment.host2
                val isGateway = fragment.fromGatewayDiscovery
                val listener : View.OnClickListener = DialogClickListener(
                    fragment, 5
                )
                val dialog = Dialog(
                    activity, R.style.DialogThemeFade
                )

                val binding = DataBindingUtil
                    .inflate<ItemTextBaseBinding>(
                        LayoutInflater.from(activity),
                        R.layout.no_scene_available_alert,
                        null,
                        false
                    )
                // gatewayInfo is visible only when the fragment was reached from gateway
                // discovery, and removed from layout otherwise.
                if (isGateway) {
                    binding.gatewayInfo.visibility = View.VISIBLE
                } else {
                    binding.gatewayInfo.visibility = View.GONE
                }
                val tvOk: TextView = binding.tvOk
                tvOk.setOnClickListener(listener)
                // The content description is the button's text plus "_btn"; a label of OK gives
                // OK_btn.
                tvOk.contentDescription = tvOk.text.toString() + "_btn"
                dialog.setContentView(binding.root)
                // Not cancelable, so the dialog closes only through the OK button's listener.
                dialog.setCancelable(false)
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                fragment.visibleDialog = dialog
                LightingUtils.setDialogWidth(fragment.host2, dialog)
            }
            // Case 1 forwards an assign click only when the cached accessory with that instance id
            // passes isAccessoryValid. The id is looked up as a string, and the bundle carries the
            // id, event type, scene id and the whole click model.
            1 -> {
                val data: AssignSceneClickModel = p1 as AssignSceneClickModel
                val accessory =
                    fragment.cacheManager.getAccessoryById(data.instanceId.toString())
                if (fragment.isAccessoryValid(accessory)) {
                    val bundle = Bundle()
                    bundle.putInt("INSTANCE_ID", data.instanceId)
                    bundle.putInt("action", data.eventType)
                    bundle.putInt("SCENE_ID", data.sceneID)
                    bundle.putParcelable("ASSIGN_CLICK", data)
                    fragment.host2.handleEvent(
                        bundle,
                        "ASSIGN_SHORTCUT_BUTTON"
                    )
                }
            }
            // Case 2 sends a LocalBroadcastManager broadcast with action device_man_remove,
            // carrying the accessory under HS_ACCESSORY, so only receivers registered in this
            // process get it.
            2 -> {
                val deleteAccessory: HSAccessory = p1 as HSAccessory
                val intent = Intent("device_man_remove")
                intent.putExtra("HS_ACCESSORY", deleteAccessory)
                LocalBroadcastManager.getInstance(fragment.host2).sendBroadcast(intent)
            }
            // Cases 3 and 5 both open the remove dialog; case 5 receives a row's DeviceViewModel
            // and passes its accessory.
            3 -> {
                val accessory = p1 as HSAccessory
                ShortcutButtonListFragment.showRemoveDialog(fragment, accessory)
            }
            // Case 4 shows the removal dialog, picking the illustration by whether
            // AccessoryUtils.isModel43Accessory returns true. Its button is DialogClickListener
            // action 2, which resets state, syncs devices and dismisses pendingDialog.
            4 -> {
                val accessoryToRestore = p1 as HSAccessory
                fragment.pendingDialog = CommonHelpers.showDimmerLinkDialog(
                    fragment.host2,
                    fragment.getString(R.string.remove_shortcut_button),
                    fragment.getString(R.string.next_to_the_battery_you_will_find_a_pairing),
                    if (AccessoryUtils.isModel43Accessory(accessoryToRestore)) R.drawable.ic_delete_somrig_illustration else R.drawable.ic_delete_shorcut,
                    DialogClickListener(
                        fragment, 2
                    )
                )
                viewModel = fragment.createViewModel()
                // Each removal dialog sets its own currentPage: 2 here, 4 in case 10 and 3 in case
                // 11.
                viewModel.currentPage = 2
                viewModel.loadingFlag.set(true)
                LightingUtils.setDialogWidth(fragment.host2, fragment.pendingDialog)
            }
            5 -> {
                val item : DeviceViewModel = p1 as DeviceViewModel
                ShortcutButtonListFragment.showRemoveDialog(fragment, item.accessory)
            }
            // Case 6 needs the adapter to exist; a null adapter throws at the !!.
            6-> fragment.adapter!!.notifyDataSetChanged()
            7 -> fragment.host2.handleEvent(null, "FIND_DEVICES_FRAGMENT")
            8 -> {
                val itemTmp = p1 as Boolean?
                val data = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "31")
                fragment.host2.handleEvent(
                    data,
                    "SELECT_DEVICE_FRAGMENT"
                )
            }
            9 -> {
                // A row's dropdown arrow signals TRUE once it has toggled the row (SceneItemBinding):
                // the list redraws with that button's presses shown or hidden
                if (p1 is Boolean) {
                    fragment.adapter!!.notifyDataSetChanged()
                    return
                }
                // Any non-Boolean argument must be a DeviceViewModel; its accessory goes to the
                // rename screen as a Serializable extra.
                val soundRemoteVm: DeviceViewModel = p1 as DeviceViewModel
                val manager = fragment.host2
                if (manager != null) {
                    val bundle = Bundle()
                    bundle.putSerializable("SELECTED_HSACCESSORY", soundRemoteVm.accessory)
                    manager.handleEvent(bundle, "RENAME_ACCESSORY_FRAGMENT")
                }
            }
            // Case 10 builds the title by formatting remove_ with the sound_remote_ string in the
            // default locale. Its button is action 1, which clears the selection and syncs only
            // when accessory names or empty group ids remain.
            10 -> {
                val event = p1 as Boolean?
                fragment.pendingDialog = CommonHelpers.showDimmerLinkDialog(
                    fragment.host2,
                    java.lang.String.format( Locale.getDefault(), fragment.requireContext().getString(R.string.remove_),
                        fragment.requireContext().getString(R.string.sound_remote_)),
                    fragment.requireContext().getString(R.string.to_finish_removing_your_sound_remote),
                    R.drawable.ic_remove_sr_gen2,
                    DialogClickListener(
                        fragment, 1
                    )
                )

                viewModel = fragment.createViewModel()
                viewModel.currentPage = 4
                viewModel.loadingFlag.set(true)
                LightingUtils.setDialogWidth(fragment.host2, fragment.pendingDialog)
            }
            // Case 11 is the only branch here that calls show() itself, and unlike case 0 it is
            // cancelable. Its OK button is action 0, which dismisses deleteDialog, so the dialog
            // is stored there right after showing.
            11 -> {
                val unreachable: Boolean? = p1 as Boolean?
                val activity = fragment.host2
                val clickListener : View.OnClickListener =
                    DialogClickListener(
                        fragment, 0
                    )
                val message = fragment.getString(R.string.we_cant_find_device)
                val deviceUnreachableDialog =
                    Dialog(activity, R.style.DialogThemeFade)
                val view = View.inflate(
                    activity, R.layout.dialog_unreachable_shortcut_button, null
                )
                deviceUnreachableDialog.setContentView(view)
                val detailType = view.findViewById<TextView>(R.id.detail_text)
                val tvOk: TextView = view.findViewById(R.id.tv_ok)
                detailType.text = message
                deviceUnreachableDialog.setCancelable(true)
                tvOk.setOnClickListener(clickListener)
                deviceUnreachableDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                deviceUnreachableDialog.show()
                fragment.deleteDialog = deviceUnreachableDialog
                viewModel = fragment.createViewModel()
                viewModel.currentPage = 3
                viewModel.loadingFlag.set(true)
                LightingUtils.setDialogWidth(fragment.host2, fragment.deleteDialog!!)
            }
            else -> fragment.host2.handleEvent(
                null,
                "FRAGMENT_FIRMWARE_UPDATE_SETTINGS"
            )

        }
    }
}
