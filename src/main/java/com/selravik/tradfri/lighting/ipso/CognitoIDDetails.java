/*
 * A Gson-mapped holder for the "IdentityId" and "errorMessage" JSON keys. Either may be null when
 * its key is absent. The setters let code fill or overwrite it directly.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class CognitoIDDetails {

    @SerializedName("IdentityId")
    private String identityId;

    @SerializedName("errorMessage")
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
