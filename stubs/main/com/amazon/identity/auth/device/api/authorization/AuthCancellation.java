/*
 * Stand-in for the voice assistant's sign-in SDK (not served): a sign-in the user cancelled.
 */
package com.amazon.identity.auth.device.api.authorization;

public final class AuthCancellation {
    public String getDescription() {
        return "cancelled";
    }
}
