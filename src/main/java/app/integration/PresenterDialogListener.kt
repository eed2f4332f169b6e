/*
 * Dialog-button handler for SmartAssistantFragment. Mode 0 dismisses the pending dialog and the
 * other modes dismiss the current one. Mode 3 first acts on the presenter's state.
 */
package app.integration

import android.view.View

class PresenterDialogListener(
    val fragment: SmartAssistantFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.pendingDialog?.dismiss()
            1, 2 -> fragment.currentDialog?.dismiss()
            3 -> {
                val controller = fragment.mPresenter
                val activity = controller.host as SmartAssistantFragment
                // State 1011 marks index 1 and 1012 marks index 0 with apiStatus 1350 and
                // refreshes that binding; 1013 restarts, and other states only dismiss.
                when (controller.state) {
                    1011 -> {
                        controller.smartAssistantList[1].apiStatus = 1350
                        activity.postBindingUpdate(1)
                    }
                    1012 -> {
                        controller.smartAssistantList[0].apiStatus = 1350
                        activity.postBindingUpdate(0)
                    }
                    1013 -> controller.restart()
                    else -> {}
                }
                fragment.currentDialog?.dismiss()
            }
            else -> fragment.currentDialog?.dismiss()
        }
    }
}
