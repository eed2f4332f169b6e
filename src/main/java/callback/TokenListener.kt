package callback

import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult

/** The sign-in SDK's token callback (Listener) under the names the app's adapter implements. */
interface TokenListener : Listener<AuthorizeResult, AuthError> {
    fun onTokenResult(token: Any?)

    fun onTokenError(token: Any?)

    override fun onSuccess(result: AuthorizeResult) = onTokenResult(result)

    override fun onError(error: AuthError) = onTokenError(error)
}
