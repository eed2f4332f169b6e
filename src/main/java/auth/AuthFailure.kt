package auth

/** A sign-in token request's failure (the first assistant's SDK AuthError: message). */
typealias AuthFailure = com.amazon.identity.auth.device.AuthError
