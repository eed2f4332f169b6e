/*
 * Carries an app UID, a response value and a response type that Gson fills from numeric JSON keys.
 * The UID uses the same key, "9127", as the UID in NotificationTokenRequestModel.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationTokenResponseModel implements Serializable, Cloneable {
    @SerializedName("9127")
    protected String appUid;
    @SerializedName("9130")
    private int responseValue;
    @SerializedName("9131")
    private int typeOfResponse;

    public String getAppUid() {
        return appUid;
    }

    public int getResponseValue() {
        return responseValue;
    }

    public int getTypeOfResponse() {
        return typeOfResponse;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setResponseValue(int responseValue) {
        this.responseValue = responseValue;
    }

    public void setTypeOfResponse(int typeOfResponse) {
        this.typeOfResponse = typeOfResponse;
    }
}
