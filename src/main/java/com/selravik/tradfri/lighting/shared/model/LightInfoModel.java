/*
 * Write-only Gson model for one light's OTA image type, setting and version. Callers fill it
 * through the setters, and only serialization reads the fields, since there are no getters.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class LightInfoModel {
    @SerializedName("otaImageType")
    private String otaImageType;
    @SerializedName("setting")
    private int setting;
    @SerializedName("version")
    private String version;

    public void setOtaImageType(String otaImageType) {
        this.otaImageType = otaImageType;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
