package app.integration

import net.openid.appauth.AuthState

/**
 * Work posted to the main looper by the second assistant's steps; kind 3 answers the assistant
 * app's redirect with a fresh ID token of the stored sign-in.
 */
class UiRunnable(val kind: Int, val fragment: GoogleHomeStepsFragment, val redirectUri: String) : Runnable {
    override fun run() {
        val authState = fragment.settingsManager.authState?.let { AuthState.jsonDeserialize(it) }
        if (authState == null) {
            fragment.logEvent(1253, 2, 3, "Auth state is null")
            return
        }
        authState.performActionWithFreshTokens(fragment.authService, AuthTokenCallback(fragment, redirectUri))
    }
}
