/*
 * Handles clicks on the buttons of a DisableSmartAssistantFragment dialog, with the key fixed at
 * construction choosing the action. Every key first dismisses dialog15. Keys 2, 3 and 6 then act
 * through the fragment's presenter, and any key outside 0 to 7 also sends the back-key event to
 * the activity.
 */
package app.integration

import android.view.View
import app.data3.GatewayController

internal class DialogActionListener(var fragment: DisableSmartAssistantFragment, var key: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (key) {
            0 -> {
                fragment.dialog15?.dismiss()
            }
            1 -> {
                fragment.dialog15?.dismiss()
            }
            2 -> {
                fragment.dialog15?.dismiss()
                val presenter: DisableSmartAssistantPresenter = fragment.mPresenter
                val gatewayController = presenter.dataManager
                val alexaPairStatus = gatewayController.gatewayDetails.alexaPairStatus
                val pairStatus: Int
                // For Google Home the Google pair status is checked, otherwise the Alexa one. For
                // example, Google Home with googleHomePairStatus 0 restarts authorization even if
                // alexaPairStatus is 1.
                if (presenter.isGoogleHome) {
                    pairStatus = gatewayController.gatewayDetails.googleHomePairStatus
                } else {
                    pairStatus = alexaPairStatus
                }
                // Not paired yet: start the authorization again
                if (pairStatus == 0) {
                    presenter.startAuthFlow(presenter.integrationType)
                } else {
                    presenter.showResetOptions()
                }
            }
            3 -> {
                fragment.dialog15?.dismiss()
                val presenter: DisableSmartAssistantPresenter = fragment.mPresenter
                // A cause of 404 restarts authorization for the current integration type; any
                // other cause retries the integration request.
                if (presenter.cause == 404) {
                    presenter.startAuthFlow(presenter.integrationType)
                } else {
                    presenter.retryIntegration()
                }
            }
            4 -> fragment.dialog15?.dismiss()
            5 -> {
                fragment.dialog15?.dismiss()
            }

            6 -> {
                fragment.dialog15?.dismiss()
                val presenter: DisableSmartAssistantPresenter = fragment.mPresenter
                presenter.retryIntegration()
            }

            7 ->
                fragment.dialog15?.dismiss()

            else -> {
                fragment.dialog15?.dismiss()
                fragment.mActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
        }

    }


}
