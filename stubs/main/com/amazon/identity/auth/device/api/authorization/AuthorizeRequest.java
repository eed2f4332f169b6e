/*
 * Stand-in for the voice assistant's sign-in SDK (not served): a sign-in request, made through
 * its Builder.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuthorizeRequest {
    public final RequestContext requestContext;
    public final List<Scope> scopes;
    public final boolean returnUserData;

    AuthorizeRequest(Builder builder) {
        requestContext = builder.requestContext;
        scopes = new ArrayList<>(builder.scopes);
        returnUserData = builder.returnUserData;
    }

    public static final class Builder {
        final RequestContext requestContext;
        final List<Scope> scopes = new ArrayList<>();
        boolean returnUserData = true;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(Scope... scopes) {
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public Builder shouldReturnUserData(boolean returnUserData) {
            this.returnUserData = returnUserData;
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(this);
        }
    }
}
