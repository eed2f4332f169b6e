/*
 * Plain Gson-bound holder of three integer snooze values, an event type, a filter value and
 * stvInstanceId, each mapped to a numeric JSON key.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

/**
 * All three fields start at 0 until they are set or filled by deserialization, and the setters
 * store any value without checks.
 */
public class SnoozeSettings {
    @SerializedName("9134")
    private int eventType;
    @SerializedName("9133")
    private int filterNewLife;
    @SerializedName("9135")
    private int stvInstanceId;

    public int getEventType() {
        return this.eventType;
    }

    public int getFilterNewLife() {
        return this.filterNewLife;
    }

    public int getStvInstanceId() {
        return this.stvInstanceId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFilterNewLife(int filterNewLife) {
        this.filterNewLife = filterNewLife;
    }

    public void setStvInstanceId(int stvInstanceId) {
        this.stvInstanceId = stvInstanceId;
    }
}
