/*
 * Closes the fragment's dialogs, and in the removal flows resets the view model state first. The
 * action number must match the dialog that owns the button, because each branch dismisses one
 * specific fragment field (deleteDialog, pendingDialog, confirmationDialog or visibleDialog)
 * through !!, and that throws if the field is null.
 */
package app.scene2

import android.view.View

// Handles the buttons of the fragment's dialogs; `action` selects which dialog and what to do.
class DialogClickListener(private val fragment: ShortcutButtonListFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel: ShortcutViewModel
        when (action) {
            0 -> {
                fragment.deleteDialog!!.dismiss()
                fragment.createViewModel().resetState()
            }
            1 -> {
                fragment.createViewModel().resetState()
                viewModel = fragment.createViewModel()
                val dataManager = viewModel.dataManager
                val emptyGroupIdList = dataManager.emptyGroupIdList
                // Action 1 clears the selection and syncs only when the data manager still holds
                // accessory names or empty group ids; with both empty it just dismisses.
                if (dataManager.getAccessoryNames().size > 0 || emptyGroupIdList.isNotEmpty()) {
                    dataManager.clearSelection()
                    viewModel.apiManager.syncDevices()
                }
                fragment.pendingDialog!!.dismiss()
            }
            2 -> {
                fragment.createViewModel().resetState()
                fragment.createViewModel().apiManager.syncDevices()
                fragment.pendingDialog!!.dismiss()
            }
            3 -> {
                fragment.createViewModel().resetState()
                fragment.confirmationDialog.dismiss()
            }
            4 -> {
                fragment.createViewModel().resetState()
                fragment.confirmationDialog.dismiss()
            }
            else -> fragment.visibleDialog!!.dismiss()
        }
    }

}
