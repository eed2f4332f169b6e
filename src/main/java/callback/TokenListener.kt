package callback

/** A sign-in token request's answer: the result (TokenResult) or the failure (AuthFailure). */
interface TokenListener {
    fun onTokenResult(token: Any?)
    fun onTokenError(token: Any?)
}
