package com.selravik.tradfri.lighting.ipso;

import com.a.b.a.b;

/**
 * Both fields are plain mutable values with no validation, and either may be null.
 */
public class CognitoIDDetails {

    @b(a = "IdentityId")
    private String identityId;

    @b(a = "errorMessage")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }


}
