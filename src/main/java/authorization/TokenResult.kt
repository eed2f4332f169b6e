package authorization

/** What the sign-in SDK hands back (its AuthorizeResult, with the access token). */
typealias TokenResult = com.amazon.identity.auth.device.api.authorization.AuthorizeResult
