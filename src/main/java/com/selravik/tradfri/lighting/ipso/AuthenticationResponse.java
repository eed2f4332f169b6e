/*
 * Gson maps the JSON keys "9064" and "9033" onto the two fields. A key missing from the response
 * leaves its getter returning null.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed response of an authentication request.
 */
public class AuthenticationResponse {

    @SerializedName("9064")
    private String commissioningGroupID;

    @SerializedName("9033")
    private String renewToken;

    public String getCommissioningGroupID() {
        return commissioningGroupID;
    }

    public String getRenewToken() {
        return renewToken;
    }
}
