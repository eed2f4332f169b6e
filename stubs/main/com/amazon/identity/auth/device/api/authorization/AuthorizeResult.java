/*
 * Stand-in for the voice assistant's sign-in SDK (not served): what a sign-in hands back.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizeResult {
    private final String authorizationCode;
    private final String accessToken;
    private final User user;

    public AuthorizeResult(String authorizationCode, String accessToken, User user) {
        this.authorizationCode = authorizationCode;
        this.accessToken = accessToken;
        this.user = user;
    }

    /** The account's profile when the request asked for the user's data, else null. */
    public User getUser() {
        return user;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
