package auth

/** The sign-in SDK's error (its AuthError, with the message). */
typealias AuthFailure = com.amazon.identity.auth.device.AuthError
