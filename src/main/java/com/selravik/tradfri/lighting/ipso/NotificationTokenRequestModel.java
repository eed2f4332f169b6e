/*
 * Carries registration type, app UID, device type, notification type and token, each bound by Gson
 * to its own numeric JSON key. The class has nothing beyond plain getters and setters, so int
 * fields never set stay 0 and string fields stay null.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationTokenRequestModel implements Serializable, Cloneable {
    @SerializedName("9129")
    private int registrationType;
    @SerializedName("9127")
    private String appUid;
    @SerializedName("9126")
    private int deviceType;
    @SerializedName("9128")
    private int notificationType;
    @SerializedName("9125")
    private String token;

    public String getAppUid() {
        return appUid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public int getRegistrationType() {
        return registrationType;
    }

    public String getToken() {
        return token;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public void setRegistrationType(int registrationType) {
        this.registrationType = registrationType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
