/*
 * Stand-in for the voice assistant's sign-in SDK (not served): the callback of its calls.
 */
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
