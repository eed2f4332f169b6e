/*
 * Handles the confirm button of the remove-accessory dialog. It closes the fragment's
 * confirmationDialog and clears the view model state. It then stores the accessory as pending and
 * asks the API manager to delete it by instance id. Finally it sets one LiveData that observers
 * react to.
 */
package app.scene2

import android.view.View
import com.selravik.tradfri.lighting.ipso.HSAccessory

// Confirms removal of an accessory; the click id decides which follow-up event is posted.
class AccessoryClickListener(private val fragment: ShortcutButtonListFragment, private val accessory : HSAccessory, private val clickId : Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel: ShortcutViewModel
        when(clickId)
        {
            0 -> {
                fragment.confirmationDialog.dismiss()
                // resetState runs before pendingAccessory is set, so whatever the reset clears,
                // the accessory stored right after survives it.
                fragment.createViewModel().resetState()
                viewModel = fragment.createViewModel()
                viewModel.pendingAccessory.value = accessory
                viewModel.apiManager.deleteAccessory(accessory.instanceId)
                viewModel.dotOneItems.value = true
            }
            else -> {
                fragment.confirmationDialog.dismiss()
                fragment.createViewModel().resetState()
                viewModel = fragment.createViewModel()
                viewModel.pendingAccessory.value = accessory
                viewModel.apiManager.deleteAccessory(accessory.instanceId)
                viewModel.sceneSelectionEditItems.value = accessory
            }
        }
    }

}
