/*
 * Stand-in for the voice assistant's sign-in SDK (not served): a permission asked for at sign-in.
 */
package com.amazon.identity.auth.device.api.authorization;

public interface Scope {
    String getName();
}
