package authclient

import android.content.Context
import callback.TokenListener
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.Scope

/** The first assistant's sign-in calls, under the names the screens use (its SDK's AuthorizationManager). */
object AuthClient {
    @JvmStatic
    fun authorize(request: AuthorizeRequest) = AuthorizationManager.authorize(request)

    /** A token of the signed-in account for the scopes; the answer goes to the listener. */
    @JvmStatic
    fun requestToken(context: Context, scopes: Array<out Scope>, listener: TokenListener) =
        AuthorizationManager.getToken(context, arrayOf(*scopes), object : Listener<AuthorizeResult, AuthError> {
            override fun onSuccess(result: AuthorizeResult) = listener.onTokenResult(result)
            override fun onError(error: AuthError) = listener.onTokenError(error)
        })
}
