/*
 * Handles button clicks in dialogs shown by PasscodeStepsFragment, choosing the action by the type
 * given at construction. Every branch first dismisses the fragment's currentDialog. The other
 * types retry, only dismiss, go back, or open pairing. Type 0 starts an OAuth authorization-code
 * request against Google's endpoints through AppAuth. Type 2 opens pairing or the summary,
 * depending on the pair status of the chosen assistant.
 */
package app.integration

import android.net.Uri
import android.view.View
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration

class PasscodeDialogListener(val view: PasscodeStepsFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(view){
            when(type){
                6 -> {
                    currentDialog?.dismiss()
                    presenterPasscode.onRetry()
                }
                1 -> {
                    currentDialog?.dismiss()
                }
                3 -> {
                    currentDialog?.dismiss()
                    host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
                }
                8 -> {
                    currentDialog?.dismiss()
                    presenterPasscode.navigateToPairing()

                }
                0 ->{
                    currentDialog?.dismiss()
                    logEvent(1249, 2, 1, null)

                    val AUTHORIZATION_ENDPOINT = "https://accounts.google.com/o/oauth2/v2/auth"
                    val TOKEN_ENDPOINT = "https://www.googleapis.com/oauth2/v4/token"
                    val CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com"
                    val serviceConfiguration = AuthorizationServiceConfiguration(
                        Uri.parse(AUTHORIZATION_ENDPOINT),
                        Uri.parse(TOKEN_ENDPOINT), null
                    )
                    // The scheme is the app's package name with the path /oauth2callback; the
                    // result is delivered to resultLauncher's callback.
                    val redirectUri = Uri.parse("${host.packageName}:/oauth2callback")

                    // The "code" response type asks for an authorization code, which can later be
                    // exchanged at the token endpoint set above.
                    val builder = AuthorizationRequest.Builder(
                        serviceConfiguration,
                        CLIENT_ID,
                        "code",
                        redirectUri
                    )
                    // "consent" makes the authorization server show its consent screen on every
                    // request; the scopes ask for the OpenID identity and the email address.
                    builder.setPrompt("consent")
                    builder.setScopes("openid", "email")
                    val authRequest = builder.build()
                    // authService turns the request into an intent that opens the authorization
                    // page.
                    val intent = authService.getAuthorizationRequestIntent(authRequest)
                    resultLauncher.launch(intent)
                }
                2 -> {
                    currentDialog?.dismiss()
                    val passcodePresenter = presenterPasscode
                    val dataManager = passcodePresenter.dataManager
                    // Alexa's status is read either way but is used only when the presenter does
                    // not report Google Home.
                    val alexaPairStatus = dataManager.getIntegrationStatus().alexaPairStatus
                    val paired = if (passcodePresenter.isGoogleHome()) {
                        dataManager.getIntegrationStatus().googleHomePairStatus
                    } else {
                        alexaPairStatus
                    }
                    // A status of 0 counts as not paired and leads to pairing; any other value,
                    // such as 1, opens the summary.
                    if (paired == 0){
                        passcodePresenter.navigateToPairing()
                    }
                    else {
                        passcodePresenter.navigateToSummary()
                    }
                }
                else -> {
                    currentDialog?.dismiss()
                }
            }
        }

    }
}
