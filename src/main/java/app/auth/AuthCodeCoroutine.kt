/*
 * Turns an auth API response into presenter events. authResetEvent is always posted first. Then
 * the auth code is forwarded, or showUnexpectedError is called with 11 and the response's error
 * message, or with 15 when the response is null.
 */
package app.auth

import com.selravik.tradfri.lighting.shared.model.AuthCodeApiResponse

class AuthCodeCoroutine(
    val presenter: GoogleHomeViewModel,
    val authResponse: AuthCodeApiResponse?
) {
    suspend fun handleAuthResponse() {
        presenter.authResetEvent.setValue(null)
        var unmatched = true
        if (authResponse != null) {
            if (authResponse.authCode != null) {
                presenter.authCodeEvent.setValue(authResponse.authCode)
            } else {
                presenter.showUnexpectedError(11, authResponse.errorMessage)
            }
            unmatched = false
        }
        if (unmatched) {
            presenter.showUnexpectedError(15, "Unexpected response from auth api")
        }
    }
}
