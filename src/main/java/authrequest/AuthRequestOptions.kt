package authrequest

import com.amazon.identity.auth.device.api.authorization.Scope

/** The scope a token request asks for: the account's profile. */
class AuthRequestOptions : Scope {
    override fun getName() = "profile"
}
