/*
 * Log entry carrying a reachable-device count and a gateway boot time on top of ProdLogModel, with
 * a getter and a setter for each value.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class ReachableDeviceLogModel extends ProdLogModel {


    @SerializedName("reachableDeviceCount")
    private int reachableDeviceCount;
    /**
     * The Java name differs from the JSON key; get/setGwRebootTime read and write this same field.
     */
    @SerializedName("lastGatewayBootupTime")
    private long gatewayRebootTime;

    public ReachableDeviceLogModel(Context _context) {
        super(_context);
    }
    public long getGwRebootTime() {
        return gatewayRebootTime;
    }
    public int getReachableDeviceCount() {
        return reachableDeviceCount;
    }
    public void setGwRebootTime(long _gwRebootTime) {
        gatewayRebootTime = _gwRebootTime;
    }
    public void setReachableDeviceCount(int _deviceCount) {
        reachableDeviceCount = _deviceCount;
    }
}
