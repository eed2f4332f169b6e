/*
 * Stand-in for the voice assistant's sign-in SDK (not served): the user-profile permission.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class ProfileScope implements Scope {
    public static Scope profile() {
        return new ProfileScope();
    }

    @Override
    public String getName() {
        return "profile";
    }
}
