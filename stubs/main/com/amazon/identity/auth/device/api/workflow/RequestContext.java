/*
 * Stand-in for the voice assistant's sign-in SDK (not served): the screen's request context. A
 * sign-in result waits here until the screen resumes (as it would on coming back from the sign-in
 * page), then goes to the listeners registered for it.
 */
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

import java.util.ArrayList;
import java.util.List;

public final class RequestContext {
    public final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();
    private final List<AuthorizeResult> pending = new ArrayList<>();

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    /** Hands the results that arrived while the screen was away to the registered listeners. */
    public void onResume() {
        List<AuthorizeResult> results = new ArrayList<>(pending);
        pending.clear();
        for (AuthorizeResult result : results) {
            for (AuthorizeListener listener : new ArrayList<>(listeners)) {
                listener.onSuccess(result);
            }
        }
    }

    /** Called by the sign-in when it completes. */
    public void deliver(AuthorizeResult result) {
        pending.add(result);
    }
}
