/*
 * Same identity id field as CognitoIDDetails, but Gson reads it from the JSON key "9101".
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class CognitoIdDetailsDummy {

    @SerializedName("9101")
    private String identityId;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
