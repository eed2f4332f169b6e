package authrequest

/** AppAuth's authorization request builder under the name the Google sign-in row uses. */
typealias AuthRequestBuilder = net.openid.appauth.AuthorizationRequest.Builder
