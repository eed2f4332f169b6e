/*
 * Handles the result of an AppAuth fresh-token request. When an ID token arrives, it logs success
 * and then, on the UI thread, either links the account through the view model or passes the token
 * to a web view opened at redirectUri. When no ID token arrives, it logs a failure carrying the
 * exception's message.
 */
package app.integration

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import app.handlers.ErrorLogger

class AuthTokenCallback(val host: GoogleHomeStepsFragment, val redirectUri: String) : AuthState.AuthStateAction {

    override fun execute(accessToken: String?, idToken: String?, exception: AuthorizationException?) {
        // Set only when an ID token arrives, so the failure log below runs exactly when idToken is
        // null.
        var isSuccess=false
    if (idToken != null) {

        host.logEvent(1253, 2, 2, null)
        isSuccess=true
            host.baseActivity.runOnUiThread(
                Runnable {
                    // A link started in this app has no assistant app's redirect to answer: the
                    // ID token links the account, which pairs the gateway (/15011/9104).
                    if (redirectUri.isEmpty()) {
                        host.createViewModel().linkGoogleHome(idToken)
                        return@Runnable
                    }

                    val redirectedUrl=ErrorLogger.describe("$redirectUri/", "#id_token=$idToken")
                    // A redirect containing https opens in the custom web view and any other opens
                    // in the plain one; the token is carried in the URL fragment.
                    if (redirectUri.contains("https"))
                    host.openCustomWebView(redirectedUrl)
                    else
                    host.openWebView(redirectedUrl)

                })
    }


        if(!isSuccess)

            host.logEvent(
                1253,
                2,
                3,
                ErrorLogger.describe("2 ID token is null", exception?.message)
            )
    }

}
