/*
 * Stand-in for the voice assistant's sign-in SDK (not served): what a sign-in hands back.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizeResult {
    private final String authorizationCode;
    private final String accessToken;

    public AuthorizeResult(String authorizationCode, String accessToken) {
        this.authorizationCode = authorizationCode;
        this.accessToken = accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
