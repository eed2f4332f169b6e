/*
 * Stand-in for the voice assistant's sign-in SDK (not served): the error its calls report.
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
