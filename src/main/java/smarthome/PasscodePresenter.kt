package smarthome

import android.os.Bundle
import app.analytics.AppDataModel
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.integration.PasscodeStepsFragment
import app.tempdialog.IntegrationStepsAdapterModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

/**
 * Presenter of the passcode steps screen (PasscodeStepsFragment): the five steps (header, sign-in,
 * enable support on the gateway, passcode, all set) with their states 1141 inactive, 1142 in
 * progress, 1144 failed and 1145 done, and the sign-in token, gateway and passcode requests
 * between them. Its members stand under each name the screen, its rows and its receivers use.
 */
class PasscodePresenter {
    lateinit var fragment: PasscodeStepsFragment
    var view: PasscodeStepsFragment
        get() = fragment
        set(value) { fragment = value }
    var integrationType: String = ""
    lateinit var dataManager: GatewayRepository
    lateinit var appDataManager: AppDataManager
    lateinit var apiManager: GatewayController
    var passcodeAdapterModelListData: ArrayList<IntegrationStepsAdapterModel> = ArrayList()
    var isDisabling = false
    var refreshButtonClicked = false
    var isFirstPasscode = true

    val repository get() = dataManager
    val gatewayRepository get() = dataManager
    val wakeLockGateway get() = dataManager
    val gatewayManager get() = dataManager
    val gatewayController get() = apiManager
    val appDataManagerRef get() = appDataManager
    val deviceType get() = integrationType
    val isAlexaIntegration get() = isAlexa()
    val isRetry get() = refreshButtonClicked
    /** A progress dialog is already on screen. */
    val isStatusShown get() = view.dialog?.isShowing == true

    fun isAlexa() = integrationType == "ALEXA"
    fun cognitoPoolSet() = isAlexa()
    fun isAlexaFlow() = isAlexa()
    fun isGoogleHome() = integrationType == "GOOGLE_HOME"
    /** The passcode events report 1 for the first assistant, 2 for the second. */
    fun isValid() = isAlexa()

    /** Both assistants are paired with the gateway, so a reset takes both. */
    fun hasMultipleIntegrations(): Boolean {
        val details = dataManager.getGatewayDetails()
        return details.alexaPairStatus == 1 && details.googleHomePairStatus == 1
    }

    /** Logs a step's progress (1 started, 2 done, 3 failed) under the assistant's event code. */
    fun setStepState(step: Int, state: Int) = view.logEvent(if (isAlexa()) 1254 else 1255, step, state, null)
    fun updateStep(step: Int, state: Int) = setStepState(step, state)

    fun updateAppData(appData: AppDataModel) {
        appDataManager.saveAppState(appData)
        view.refreshAdapter()
    }
    fun persistAppState(appData: AppDataModel) = updateAppData(appData)

    fun updateSignedInSteps() {
        passcodeAdapterModelListData[1].status = 1145
        passcodeAdapterModelListData[2].status = 1142
    }

    fun updatePairedSteps() {
        updateSignedInSteps()
        passcodeAdapterModelListData[2].status = 1145
        passcodeAdapterModelListData[3].status = 1142
    }

    /** Asks the signed-in account for a fresh token; the token goes on to the step in progress. */
    fun requestToken() {
        if (isAlexa()) view.requestPermissions() else view.handleAuthState(appDataManager.getAuthState())
    }

    /** The Google sign-in was stored: the enable step starts with the new token. */
    fun onAuthStateSaved() {
        updateSignedInSteps()
        view.refreshAdapter()
        requestToken()
    }

    /** The gateway has its certificate: support is enabled and the passcode is asked for. */
    fun refreshPasscode() {
        passcodeAdapterModelListData[2].status = 1145
        passcodeAdapterModelListData[3].status = 1142
        view.refreshAdapter()
        requestToken()
    }

    /** Enabling support failed: the step is tried again with a fresh token. */
    fun retry() {
        passcodeAdapterModelListData[2].status = 1142
        view.refreshAdapter()
        requestToken()
    }

    /** A new passcode, from the regenerate row or the retry dialog. */
    fun regenerate(refresh: Boolean) {
        refreshButtonClicked = refresh
        passcodeAdapterModelListData[3].status = 1142
        view.showDialog(1200, R.string.getting_the_passcode)
        requestToken()
    }
    fun submitPasscode(refresh: Boolean) = regenerate(refresh)

    fun showDisableIntegrationPrompt() {
        if (isAlexa()) {
            view.showDisableIntegrationWarningDialog("Alexa_DisableInt_header", R.string.disable_amazon_alexa, R.drawable.ic_alexa, "Alexa_DisableInt_msg")
        } else {
            view.showDisableIntegrationWarningDialog("Google_DisableInt_header", R.string.disable_google_home, R.drawable.google_icon_one, "Google_DisableInt_msg")
        }
    }

    /** Disabling was confirmed: the gateway drops the assistant's pairing, the status receiver finishes it. */
    fun onRetry() {
        isDisabling = true
        view.showDialog(1201, R.string.disabling_integration)
        if (isAlexa()) apiManager.reset() else apiManager.disableGoogleHome()
    }
    fun reset() = onRetry()

    fun resetAlexaStatus() {
        val appData = appDataManager.getAppData()
        appData.alexaApisStatus = 0
        onDisabled(appData, "Alexa_DisabledAlert", R.string.support_for_alexa, "Alexa_DisabledText", "Alexa_AlertIcon", R.drawable.ic_alexa)
    }

    fun resetGoogleStatus() {
        val appData = appDataManager.getAppData()
        appData.googleHomeStatus = 0
        onDisabled(appData, "GoogleAssistant_DisabledAlert", R.string.you_will_not_be, "GoogleAssistant_DisabledText", "GoogleAssistant_AlertIcon", R.drawable.google_icon_one)
    }

    private fun onDisabled(appData: AppDataModel, header: String, messageId: Int, messageTag: String, buttonTag: String, iconId: Int) {
        isDisabling = false
        appDataManager.saveAppState(appData)
        view.showDisableIntegrationDialog(header, messageId, buttonTag, messageTag, iconId)
    }

    /** A request failed (an error broadcast or a time-out code): the step in progress shows it. */
    fun onIntegrationFailed(errorType: Int) {
        view.dismiss()
        when {
            isDisabling -> {
                isDisabling = false
                view.showDisableErrorDialog(if (isAlexa()) R.string.error_while_disable_amazon else R.string.error_while_disable_google_)
            }
            passcodeAdapterModelListData[3].status == 1142 ->
                view.showRetryDialog(R.string.something_went_wrong, R.string.please_try_again, 1109)
            passcodeAdapterModelListData[2].status == 1142 -> {
                passcodeAdapterModelListData[2].status = 1144
                view.refreshAdapter()
            }
        }
        view.logEvent(if (isAlexa()) 1254 else 1255, 8, 3, errorType.toString())
    }
    fun reportError(errorType: Int) = onIntegrationFailed(errorType)

    /** Back to the first step: signed out of the flow, each step as it starts. */
    fun navigateToPairing() {
        passcodeAdapterModelListData[1].status = 1142
        for (i in 2 until passcodeAdapterModelListData.size) passcodeAdapterModelListData[i].status = 1141
        view.refreshAdapter()
    }
    fun startAlexaPairing() = navigateToPairing()
    fun startGoogleHomePairing() = navigateToPairing()

    /** The integrations list, which shows each assistant's status. */
    fun navigateToSummary() = view.host.handleEvent(Bundle(), "INTEGRATION_EVENT")
    fun startDefaultPairing() = navigateToSummary()
}
