/*
 * Reacts to the events of ClassicInstructionFragment's view model, with field choosing the branch.
 * Branch 0 forwards loading data to the host. Branch 1 builds a dialog naming the new room the
 * joined light went into, and branch 2 opens a single-choice picker for moving the light into one
 * of the recent rooms. Any other value sends a back-key event. Branches 1 and 2 look the accessory
 * up in the fragment's cache by its INSTANCE_ID string and store their dialog in fragment.dialog6.
 */
package pairing

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import app.layout.LightingUtils
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.state2.DeviceNameResolver

class ClassicJoinEventHandler(private val fragment: ClassicInstructionFragment, private val field: Int) : Function1<@ParameterName(name = "message") Any?, Unit> {
    override fun invoke(message: Any?) {
        when(this.field){
            0->{
                fragment.host.handleEvent(message as Bundle?, "CLASSIC_JOIN_DONE_CLICKED")
            }
           1->{
                val dataBundle: Bundle = message as Bundle
                // The fragment's receiver puts both INSTANCE_ID and GROUP_NAME into every bundle
                // it sends on this event.
                val instanceId: String? = dataBundle.getString("INSTANCE_ID")
                val lastGroupName: String? = dataBundle.getString("GROUP_NAME")
                val lastGroupNameDisplay: String? = DeviceNameResolver.getDisplayGroupName(
                        fragment.context, lastGroupName)
                val accessory = fragment.cacheManager.getAccessory(instanceId)
                // When the accessory has no device, an empty model number is used to build its
                // display name.
                val modelNumber: String? = if (accessory.device != null) accessory.device.modelNumber else ""
                val accessoryNameDisplay: String = DeviceNameResolver.getDisplayName(fragment.context,
                        accessory.name, modelNumber)
                // The found string must hold one format slot, which receives the accessory's
                // display name.
                val description: String = String.format(Locale.getDefault(),
                        fragment.requireContext().resources.getString(R.string.found), accessoryNameDisplay)
                val title: String = "Your light is added to new room \"$lastGroupNameDisplay\""
                val activity = fragment.requireActivity()
                val dialog: Dialog = Dialog(activity, R.style.DialogThemeFade)
                val dialogBinding: TimerNotLoadingDialogLayoutBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(activity), R.layout.timer_not_loading_dialog_layout, null, false)
                dialogBinding.okButton.setOnClickListener(DialogActionListener(fragment, 0))
                dialogBinding.descriptionText.text = description
                dialogBinding.titleText.text = title
                dialog.setContentView(dialogBinding.root)
                // Back presses and taps outside the dialog do not close it.
                dialog.setCancelable(false)
                // The window background is made transparent so that only the inflated layout's own
                // background shows.
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                fragment.dialog6 = dialog
                LightingUtils.setDialogWidth(fragment.host, dialog)
            }
            2->{
                val dataBundle: Bundle = message as Bundle
                val newPairedGroups: MutableList<HSGroup> = dataBundle.getSerializable(
                        "GROUP_TYPE") as MutableList<HSGroup>
                val instanceId: String? = dataBundle.getString("INSTANCE_ID")
                // The names are built in the same order as newPairedGroups, so a chosen index maps
                // straight back to its HSGroup.
                val groupNames: Array<String> = Array(newPairedGroups.size) { i -> DeviceNameResolver.getGroupDisplayName(fragment.host, newPairedGroups.get(i)) }
                // Written by the choice listener when an item is tapped and read by the Move
                // listener. IntRef starts at 0, matching the preselected first item, so pressing
                // Move without tapping moves the light into group 0.
                val selectedIndex: Ref.IntRef = Ref.IntRef()
                val accessory = fragment.cacheManager.getAccessory(instanceId)
                val modelNumber: String? = if (accessory.device != null) accessory.device.modelNumber else ""
                val accessoryNameDisplay1: String = DeviceNameResolver.getDisplayName(fragment.context,
                        accessory.name, modelNumber)
                val dialog4Title: String = "Move your newly paired light \"$accessoryNameDisplay1\" into existing room"
                val builder: AlertDialog.Builder = AlertDialog.Builder(fragment.host)
                with(builder) {
                    setTitle(dialog4Title)
                    setSingleChoiceItems(groupNames, 0,
                            ChoiceDialogListener(selectedIndex, 0))
                    // Cancel dismisses through fragment.dialog6, which is assigned this dialog
                    // right after show and before any button tap can arrive.
                    setNegativeButton(R.string.cancel, ChoiceDialogListener(fragment, 1))
                    setPositiveButton(R.string.move, MoveToRoomClickListener(fragment,
                            instanceId, selectedIndex, newPairedGroups))
                }
                val dialog3: AlertDialog = builder.create()
                // Not cancelable, so it closes only through Cancel or Move, since both listeners
                // dismiss fragment.dialog6.
                dialog3.setCancelable(false)
                dialog3.show()
                fragment.dialog6 = dialog3
                LightingUtils.setDialogWidth(fragment.host, dialog3)
            }
            else->{
                // Reached through resultEvent (field 3), which the fragment's receiver fires on a
                // time-out.
                fragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
        }
    }
   }
