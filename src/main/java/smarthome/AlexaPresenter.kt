package smarthome

import android.os.Bundle
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.integration.DisableSmartAssistantFragment
import app.integration.IdTokenCallback
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

/**
 * Presenter of an enabled integration's screen (DisableSmartAssistantFragment): its state (1905
 * active, 1906 enabled, 1908/1909 inactive, 1910 error), disabling it on the gateway, a new
 * passcode through the assistant's sign-in token, help and the reset/remove screen. Its members
 * stand under each name the screen, its dialogs and its receivers use.
 */
class AlexaPresenter(
    val view: DisableSmartAssistantFragment,
    val state: Int,
    val integrationType: String,
    val dataManager: GatewayRepository,
    val appDataManager: AppDataManager,
    val apiManager: GatewayController
) {
    var responseCode = 0
    var isDisabling = false
    /** A disable request was sent and its result not yet shown. */
    var isAlexaPending = false

    val cause get() = responseCode
    val gatewayRepository get() = dataManager
    val appDataManagerRef get() = appDataManager
    val requestManager get() = apiManager
    val isGoogleHome get() = integrationType == "GOOGLE_HOME"

    fun isAlexa() = integrationType == "ALEXA"
    fun isAlexaEnabled() = isAlexa()

    fun hasMultipleIntegrations(): Boolean {
        val details = dataManager.getGatewayDetails()
        return details.alexaPairStatus == 1 && details.googleHomePairStatus == 1
    }

    /** The issue message: for both assistants, else for the first, else for the second. */
    fun getIssueMessageRes(alexaRes: Int, googleRes: Int, bothRes: Int) =
        if (hasMultipleIntegrations()) bothRes else if (isAlexa()) alexaRes else googleRes

    /** Logs a request's progress (1 started, 2 done, 3 failed) under the assistant's event code. */
    fun setState(status: Int) = view.logEvent(if (isAlexa()) 1254 else 1255, 7, status, null)

    fun setLoading(loading: Boolean) {
        isDisabling = loading
    }

    fun onSettingsClicked() {
        view.logEvent(1257, if (isAlexa()) 1 else 2, 0, null)
        val bundle = Bundle()
        bundle.putInt("TroubleshootType", 544)
        view.host.handleEvent(bundle, "GET_HELP_INTEGRATION")
    }

    fun onDisableClicked() {
        if (isAlexa()) {
            view.showDisableConfirmDialog("Alexa_DisableInt_header", R.string.disable_amazon_alexa, R.drawable.ic_alexa, "Alexa_DisableInt_msg")
        } else {
            view.showDisableConfirmDialog("Google_DisableInt_header", R.string.disable_google_home, R.drawable.google_icon_one, "Google_DisableInt_msg")
        }
    }

    /** Disabling was confirmed: the gateway drops the assistant's pairing; the status receiver shows the result. */
    fun retryIntegration() {
        isDisabling = true
        isAlexaPending = true
        view.showSpinner(1108, R.string.disabling_integration)
        if (isAlexa()) apiManager.reset() else apiManager.disableGoogleHome()
    }

    /** The disable request timed out or failed. */
    fun handleDisableResult(failed: Boolean) {
        isDisabling = false
        if (failed) view.showDisableErrorDialog(if (isAlexa()) R.string.error_while_disable_amazon else R.string.error_while_disable_google_)
    }

    fun onGeneratePasscodeClicked() {
        view.showSpinner(1109, R.string.getting_the_passcode)
        startAuthFlow(integrationType)
    }

    /** A fresh sign-in token of the assistant; with it the backend is asked for a passcode. */
    fun startAuthFlow(type: String) {
        if (type == "ALEXA") {
            view.logEvent(1253, 1, 1, null)
            AuthorizationManager.getToken(view.host, arrayOf(ProfileScope.profile()), object : Listener<AuthorizeResult, AuthError> {
                override fun onSuccess(result: AuthorizeResult) {
                    val token = result.accessToken ?: return view.host.runOnUiThread { view.logEvent(1253, 1, 3, "3 Access token is null") }
                    view.host.runOnUiThread {
                        view.logEvent(1253, 1, 2, null)
                        setState(1)
                        val config = appDataManager.getAppState().configDetails
                        apiManager.registerGateway("ALEXA", token, config.passCodeUrl, config.region)
                    }
                }

                override fun onError(error: AuthError) {
                    view.host.runOnUiThread { view.logEvent(1253, 1, 3, error.message) }
                }
            })
            return
        }
        view.logEvent(1253, 2, 1, null)
        val serialized = appDataManager.getAuthState()
        val authState = if (serialized != null) AuthState.jsonDeserialize(serialized) else null
        if (authState == null) {
            view.logEvent(1253, 2, 3, "Auth state is null" + (serialized != null))
            return
        }
        val service = AuthorizationService(view.host)
        authState.performActionWithFreshTokens(service) { accessToken, idToken, ex ->
            service.dispose()
            IdTokenCallback(view, 0).execute(accessToken, idToken, ex)
        }
    }

    /** The passcode request failed with a time-out: one more try. */
    fun retryAuthorization(retry: Boolean) {
        if (retry) startAuthFlow(integrationType)
    }

    /** The reset or remove screen for this integration (3 removes a missing one, 1 resets). */
    fun showResetOptions() {
        val bundle = Bundle()
        bundle.putString("INTEGRATION_TYPE", integrationType)
        bundle.putInt("IS_RESET_OR_REMOVE", if (responseCode == 404) 3 else 1)
        view.host.handleEvent(bundle, "SHOW_REMOVING_INTEGRATION_PROGRESS")
    }

    /** The disable-error dialog's choices: not paired any more signs in again, else reset. */
    fun handlePrimaryChoice() {
        val details = dataManager.getGatewayDetails()
        if ((if (isGoogleHome) details.googleHomePairStatus else details.alexaPairStatus) == 0) startAuthFlow(integrationType) else showResetOptions()
    }

    fun handleSecondaryChoice() = setLoading(false)
}
