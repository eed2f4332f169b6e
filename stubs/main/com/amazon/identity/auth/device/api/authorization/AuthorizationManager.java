/*
 * Stand-in for the voice assistant's sign-in SDK (not served; sign-in services are not rebuilt).
 * authorize signs the phone's user in at once, with no sign-in page: the request context gets a
 * fresh authorization code, and the account keeps an access token until signOut. getToken hands
 * that token back (null when nobody is signed in), as the SDK does.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.UUID;

public final class AuthorizationManager {
    /** The one account the stand-in signs in. */
    public static final String ACCOUNT_EMAIL = "user@sign-in.example";
    private static String accessToken;

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        String code = "ANcode" + UUID.randomUUID().toString().replace("-", "");
        synchronized (AuthorizationManager.class) {
            accessToken = "Atza|" + UUID.randomUUID();
        }
        request.requestContext.deliver(new AuthorizeResult(code, accessToken, request.returnUserData ? new User(ACCOUNT_EMAIL) : null));
        // Back from the sign-in page: the screen resumes and its context hands the result on
        new Handler(Looper.getMainLooper()).post(request.requestContext::onResume);
    }

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        String token;
        synchronized (AuthorizationManager.class) {
            token = accessToken;
        }
        listener.onSuccess(new AuthorizeResult(null, token, null));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        synchronized (AuthorizationManager.class) {
            accessToken = null;
        }
        listener.onSuccess(null);
    }
}
