package com.selravik.tradfri.lighting.ipso;

import com.a.b.a.b;

/**
 * Parsed response of an authentication request.
 */
public class AuthenticationResponse {

    @b(a = "9064")
    private String commissioningGroupID;

    @b(a = "9033")
    private String renewToken;

    /**
     * No setters exist, so both getters return null until the fields are populated.
     */
    public String getCommissioningGroupID() {
        return commissioningGroupID;
    }

    public String getRenewToken() {
        return renewToken;
    }
}
