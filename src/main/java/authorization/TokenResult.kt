package authorization

/** A sign-in token request's result (the first assistant's SDK AuthorizeResult: accessToken). */
typealias TokenResult = com.amazon.identity.auth.device.api.authorization.AuthorizeResult
