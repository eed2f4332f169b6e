/*
 * Runs the action for a button on one of the dialogs that IntegrationStepAction builds, with type
 * choosing the action. Every branch first dismisses the host's current dialog. Some branches then
 * post view-model events or start disabling the integration through the gateway manager, and the
 * default branch sends the back-key event. Types 1, 2, 4, 6 and 8 only dismiss.
 */
package app.integration

import android.view.View
import app.layout.LightingUtils as CommonUtils
import app.auth.GoogleHomeViewModel

class DialogClickListener(val host: GoogleHomeStepsFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                host.dialog?.dismiss()
                // Posts 1 while the gateway's googleHomePairStatus is anything but 1, and 2 once
                // it is 1; for example, status 0 posts 1.
                host.createViewModel().googleHomePairEvent
                    .postValue(
                        if (host.createViewModel().dataManager.getGatewayDetails().googleHomePairStatus != 1)
                            1 else 2
                    )
            }

            1 -> host.dialog?.dismiss()
            2 -> host.dialog?.dismiss()

            3 -> {
                host.dialog?.dismiss()
                val viewModel = host.createViewModel()
                // Acts only under dialog code 1106, which the disable-error dialogs set. With pair
                // status 0 the integration is treated as already unpaired; otherwise the disable
                // is started again.
                if (host.dialogCode == 1106) {
                    if (viewModel.dataManager.getGatewayDetails().googleHomePairStatus == 0) {
                        viewModel.onGoogleHomeUnpaired()
                    } else {
                        viewModel.disableStartedEvent.postValue(null)
                        viewModel.setStepStatus(5, 1)
                        GoogleHomeViewModel.logEvent(viewModel, 1248, 2, 1)
                        viewModel.gatewayManager.disableGoogleHome()
                    }
                }
            }

            4 -> host.dialog?.dismiss()
            5 -> {
                host.dialog?.dismiss()
                val viewModel = host.createViewModel()
                val dataManager = viewModel.dataManager
                // With alexaPairStatus 0 this posts the same pair event as type 0; any other value
                // resets the integration instead.
                if (dataManager.getGatewayDetails().alexaPairStatus == 0) {
                    viewModel.googleHomePairEvent.postValue(
                        if (dataManager.getGatewayDetails().googleHomePairStatus != 1) 1 else 2
                    )
                } else {
                    viewModel.resetIntegration()
                }
            }

            6 -> host.dialog?.dismiss()
            7 -> {
                host.dialog?.dismiss()
                val viewModel = host.createViewModel()
                // Without a connection nothing is disabled and only noInternetEvent is posted.
                if (CommonUtils.isNetworkConnected(host.baseActivity)) {
                    viewModel.disableStartedEvent.postValue(null)
                    viewModel.setStepStatus(5, 1)
                    GoogleHomeViewModel.logEvent(viewModel, 1248, 2, 1)
                    viewModel.gatewayManager.disableGoogleHome()
                } else {
                    viewModel.noInternetEvent.postValue(null)
                }
            }

            8 -> host.dialog?.dismiss()

            else -> {
                host.dialog?.dismiss()
                host.baseActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
        }
    }
}
