/*
 * Serializable holder for an app version code and name that Gson fills from the versionCode and
 * versionName keys; it has no setters.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    private static final String versionCode = "versionCode";

    @SerializedName("versionCode")

    private int appVersionCode;
    @SerializedName("versionName")

    private String appVersionName;

    private static final String versionName = "versionName";

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }
}
