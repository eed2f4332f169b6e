package mi

// The AppAuth classes under the names the sign-in callbacks use.
typealias c_2 = net.openid.appauth.AuthState
typealias g_2 = net.openid.appauth.AuthorizationException
typealias j_2 = net.openid.appauth.AuthorizationResponse
typealias l_2 = net.openid.appauth.AuthorizationService.TokenResponseCallback
typealias t_2 = net.openid.appauth.TokenResponse
