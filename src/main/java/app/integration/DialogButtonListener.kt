/*
 * Handles the dialog-button clicks of AlexaIntegrationFragment, with the behaviour chosen by the
 * mode given at construction. Every branch first dismisses the fragment's current dialog, and the
 * safe call makes that a no-op when there is none. Modes 0, 3, 4, 6 and 8 stop there. The other
 * modes then drive the view model from fragment.createViewModel(): they post a cognito event,
 * restart the steps through the API manager, show reset options or raise a no-network event.
 */
package app.integration

import android.view.View
import app.layout.LightingUtils

class DialogButtonListener(val fragment: AlexaIntegrationFragment, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.currentDialog?.dismiss()
            }
            1 -> {
                fragment.currentDialog?.dismiss()
                val presenter = fragment.createViewModel()
                // A cognito event is posted only when googleHomePairStatus is 0; any other status
                // shows the reset options instead.
                if (presenter.dataManager.getGatewayDetails().googleHomePairStatus == 0) {
                    // Yields 2 when alexaPairStatus is 1 and 1 for any other status, so a status
                    // of 0 posts 1.
                    val eventValue =
                        if (presenter.dataManager.getGatewayDetails().alexaPairStatus == 1) 2 else 1
                    presenter.cognitoEvent.setValue(eventValue)
                } else {
                    presenter.showResetOptions()
                }
            }
            2 -> {
                fragment.currentDialog?.dismiss()
                val viewModel = fragment.createViewModel()
                // Only dialogType 1106 does more than dismiss. Then alexaPairStatus 0 resets on
                // exit, and any other status runs the restart sequence below.
                if (fragment.dialogType == 1106) {
                    if (viewModel.dataManager.getGatewayDetails().alexaPairStatus == 0) {
                        viewModel.resetOnExit()
                    } else {
                        viewModel.showResultEvent.setValue(null)
                        viewModel.setStepState(5, 1)
                        viewModel.sendEvent(1248, 1, 1)
                        viewModel.apiManager.reset()
                    }
                }
            }
            3 ->
                fragment.currentDialog?.dismiss()
            4 ->
                fragment.currentDialog?.dismiss()
            5 -> {
                fragment.currentDialog?.dismiss()
                val mViewModel = fragment.createViewModel()
                // Without a network connection the restart sequence is skipped and only
                // noNetworkEvent is posted.
                if (LightingUtils.isNetworkConnected(fragment.host)) {
                    mViewModel.showResultEvent.setValue(null)
                    mViewModel.setStepState(5, 1)
                    mViewModel.sendEvent(1248, 1, 1)
                    mViewModel.apiManager.reset()
                } else {
                    mViewModel.noNetworkEvent.setValue(null)
                }
            }
            6 ->
                fragment.currentDialog?.dismiss()
            7 -> {
                fragment.currentDialog?.dismiss()
                val viewModel = fragment.createViewModel()
                // Same choice as mode 1, but without the googleHomePairStatus check:
                // alexaPairStatus 1 posts 2, anything else posts 1.
                val eventType =
                    if (viewModel.dataManager.getGatewayDetails().alexaPairStatus == 1) 2 else 1
                viewModel.cognitoEvent.setValue(eventType)
            }
            8 ->
                fragment.currentDialog?.dismiss()
            else -> {
                fragment.currentDialog?.dismiss()
                // Any mode outside 0–8 also hands a back-key event to the host after dismissing.
                fragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
        }
    }
}
