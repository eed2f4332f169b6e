/*
 * Carries one device's id and manufacturer under Gson keys; with private fields and setters only,
 * outside code can read them back only through reflection, as Gson serialization does.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class DeviceDetail {

    @SerializedName("deviceId")
    private int deviceId;

    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }
}
