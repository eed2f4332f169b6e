/*
 * Holds three int values, the next sunrise time, the next sunset time and a DST offset, bound by
 * Gson to numeric JSON keys. No conversion happens here, so the units are whatever the JSON
 * supplies.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PresentValues implements Serializable {
    @SerializedName("9223")
    private int nextSunriseTime;

    @SerializedName("9224")
    private int nextSunsetTime;

    @SerializedName("9225")
    protected int dstOffset;

    public int getDstOffset() {
        return dstOffset;
    }

    public int getNextSunriseTime() {
        return nextSunriseTime;
    }

    public int getNextSunsetTime() {
        return nextSunsetTime;
    }


    public void setDstOffset(int dstOffset) {
        this.dstOffset = dstOffset;
    }

    public void setNextSunriseTime(int nextSunriseTime) {
        this.nextSunriseTime = nextSunriseTime;
    }

    public void setNextSunsetTime(int nextSunsetTime) {
        this.nextSunsetTime = nextSunsetTime;
    }

}
