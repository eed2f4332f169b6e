package authservice

/** AppAuth's authorization service under the name the Google sign-in row uses. */
typealias AuthService = net.openid.appauth.AuthorizationService
