/*
 * Extends ProdLogModel with device, group, scene and timer counts and a last-connection timestamp,
 * each written under its own Gson key; the Context is handed straight to the parent constructor,
 * and the fields are then filled through setters.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class DeviceLogModel extends ProdLogModel {
    /**
     * As primitives these counts default to 0, so a count never set is serialized the same as a
     * real zero.
     */
    @SerializedName("deviceCount")
    private int deviceCount;
    @SerializedName("groupCount")
    private int groupCount;
    @SerializedName("sceneCount")
    private int sceneCount;
    @SerializedName("timerCount")
    private int timerCount;
    /**
     * Nothing here converts or checks this long, so its unit is whatever the caller passes, and it
     * is 0 until set.
     */
    @SerializedName("lastConnectionTimestamp")
    private long lastConnectionTimestamp;

    public DeviceLogModel(Context context) {
        super(context);
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public long getLastConnectionTimestamp() {
        return lastConnectionTimestamp;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public int getTimerCount() {
        return timerCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setLastConnectionTimestamp(long lastConnectionTimestamp) {
        this.lastConnectionTimestamp = lastConnectionTimestamp;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public void setTimerCount(int timerCount) {
        this.timerCount = timerCount;
    }
}
