/*
 * Gson payload with a list of DeviceDetail entries and two separate int device counts, filled only
 * through setters.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevicesNotInSuperGroupModel {

    /**
     * Stored by reference from the setter; if never set it stays null and Gson omits the key by
     * default, while both counts are written as 0 when unset.
     */
    @SerializedName("devicesNotInSuperGroup")
    private List<DeviceDetail> devicesNotInSuperGroup;

    @SerializedName("ikeaDeviceCount")
    private int ikeaDeviceCount;

    @SerializedName("nonIkeaDeviceCount")
    private int nonIkeaDeviceCount;

    public void setDevicesNotInSuperGroup(List<DeviceDetail> devicesNotInSuperGroup) {
        this.devicesNotInSuperGroup = devicesNotInSuperGroup;
    }

    public void setIkeaDeviceCount(int ikeaDeviceCount) {
        this.ikeaDeviceCount = ikeaDeviceCount;
    }

    public void setNonIkeaDeviceCount(int nonIkeaDeviceCount) {
        this.nonIkeaDeviceCount = nonIkeaDeviceCount;
    }
}
