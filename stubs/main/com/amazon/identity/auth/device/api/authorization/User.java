/*
 * Stand-in for the voice assistant's sign-in SDK (not served): the signed-in account's profile.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class User {
    private final String userEmail;

    public User(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
