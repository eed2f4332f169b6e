/*
 * Delayed timeout action for SmartAssistantFragment, selected by index. Every branch does nothing
 * once fragment.activity is null. Index 0 moves any assistant still at apiStatus 1347 to 1349 and
 * refreshes its binding. Index 2 shows the failure dialog. Index 1 reports a "Timeout received"
 * result with status 1349 for Google Home, and any other index does the same for Alexa, but only
 * while that assistant's apiRequest is 1.
 */
package app.integration

import smarthome.AssistantLinkController as Presenter

class PresenterTimeoutRunnable(val fragment: SmartAssistantFragment, val index: Int) :
    Runnable {
    override fun run() {
        val presenter: Presenter
        when (index) {
            0 -> if (fragment.activity != null) {
                presenter = fragment.mPresenter
                val activity = presenter.host as SmartAssistantFragment
                // Index 1 is used for Alexa and index 0 for Google Home, matching the indices
                // passed to postBindingUpdate and the else branch below.
                val alexaVoiceAssistant = presenter.smartAssistantList[1]
                val googleVoiceAssistant = presenter.smartAssistantList[0]
                activity.logEvent(1254, 8, 3, null as String?)
                if (alexaVoiceAssistant.apiStatus == 1347) {
                    alexaVoiceAssistant.apiStatus = 1349
                    activity.postBindingUpdate(1)
                }
                if (googleVoiceAssistant.apiStatus == 1347) {
                    googleVoiceAssistant.apiStatus = 1349
                    activity.postBindingUpdate(0)
                }
            }
            1 -> if (fragment.activity != null) {
                presenter = fragment.mPresenter
                val googleVoiceAssistant = presenter.smartAssistantList[0]
                if (googleVoiceAssistant.apiRequest == 1) {
                    // integrationState is set to 1910 before the timeout result is reported.
                    googleVoiceAssistant.integrationState = 1910
                    presenter.onIntegrationResult(1349, "GOOGLE_HOME", "Timeout received")
                }
            }
            2 -> if (fragment.activity != null) {
                presenter = fragment.mPresenter
                presenter.showFailureDialog()
            }
            else -> if (fragment.activity != null) {
                presenter = fragment.mPresenter
                val alexaVoiceAssistant = presenter.smartAssistantList[1]
                if (alexaVoiceAssistant.apiRequest == 1) {
                    alexaVoiceAssistant.integrationState = 1910
                    presenter.onIntegrationResult(1349, "ALEXA", "Timeout received")
                }
            }
        }
    }
}
