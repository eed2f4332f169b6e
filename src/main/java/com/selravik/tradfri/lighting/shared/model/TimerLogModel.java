/*
 * Log model for timer settings, sent through Gson on top of ProdLogModel's shared data. It holds a
 * numeric name, sunrise, sunset and time values, brightness and color, string sunrise and sunset
 * offsets, integer deltas, nested Syladex and air data, flags for Syladex or air use in the timer,
 * and active and inactive timer counts. The accessors only store and return values, with no checks
 * or conversion, and the fields with their JSON keys are declared after the methods.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class TimerLogModel extends ProdLogModel{
    /**
     * The name is an int, not text, and is written under "name".
     */
    @SerializedName("name")
    private int name;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    /**
     * The Context is only passed to ProdLogModel.
     */
    public TimerLogModel(Context context) {
        super(context);
    }

    public int getSunrise() {
        return sunrise;
    }

    public int getSunset() {
        return sunset;
    }

    public int getTime() {
        return time;
    }

    public int getBrighntness() {
        return brighntness;
    }

    public int getColor() {
        return color;
    }

    /**
     * Offsets are kept and returned as raw strings, with no parsing.
     */
    public String getSunriseOffset() {
        return sunriseOffset;
    }

    public String getSunsetOffset() {
        return sunsetOffset;
    }

    public int getState() {
        return state;
    }

    /**
     * Nested models are returned as stored and are null until set.
     */
    public SyladexDataModel getSyladexData() {
        return syladexData;
    }

    public AirDataModel getAirData() {
        return airData;
    }

    public void setSunrise(int sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(int sunset) {
        this.sunset = sunset;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setBrighntness(int brighntness) {
        this.brighntness = brighntness;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSunriseOffset(String sunriseOffset) {
        this.sunriseOffset = sunriseOffset;
    }

    public void setSunsetOffset(String sunsetOffset) {
        this.sunsetOffset = sunsetOffset;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSyladexData(SyladexDataModel syladexData) {
        this.syladexData = syladexData;
    }

    public void setAirData(AirDataModel airData) {
        this.airData = airData;
    }

    /**
     * The deltas are int fields set separately from the string offsets, and nothing keeps the two
     * in step.
     */
    public int getDeltaSunrise() {
        return deltaSunrise;
    }

    public int getDeltaSunset() {
        return deltaSunset;
    }

    public void setDeltaSunrise(int deltaSunrise) {
        this.deltaSunrise = deltaSunrise;
    }

    public void setDeltaSunset(int deltaSunset) {
        this.deltaSunset = deltaSunset;
    }

    public int getSyladexInTimer() {
        return syladexInTimer;
    }

    public int getAirInTimer() {
        return airInTimer;
    }

    public void setSyladexInTimer(int syladexInTimer) {
        this.syladexInTimer = syladexInTimer;
    }

    public void setAirInTimer(int airInTimer) {
        this.airInTimer = airInTimer;
    }

    /**
     * The active and inactive counts are set independently; no total is derived from them.
     */
    public int getActiveTimerCount() {
        return activeTimerCount;
    }

    public int getInactiveTimerCount() {
        return inactiveTimerCount;
    }

    public void setActiveTimerCount(int activeTimerCount) {
        this.activeTimerCount = activeTimerCount;
    }

    public void setInactiveTimerCount(int inactiveTimerCount) {
        this.inactiveTimerCount = inactiveTimerCount;
    }

    /**
     * Fields are declared after the accessors; Gson finds them by reflection, so this order has no
     * effect on reading or writing.
     */
    @SerializedName("sunrise")
    private int sunrise;

    @SerializedName("sunset")
    private int sunset;

    @SerializedName("time")
    private int time;

    /**
     * The JSON key comes from the annotation, so renaming this field or its accessors leaves the
     * output key "brightness" unchanged.
     */
    @SerializedName("brightness")
    private int brighntness;

    @SerializedName("color")
    private int color;

    @SerializedName("sunriseOffset")
    private String sunriseOffset;

    @SerializedName("sunsetOffset")
    private String sunsetOffset;

    @SerializedName("state")
    private int state;

    /**
     * Nested models are serialized as JSON objects under these keys.
     */
    @SerializedName("syladexData")
    private SyladexDataModel syladexData;

    @SerializedName("airData")
    private AirDataModel airData;

    @SerializedName("deltaSunrise")
    private int deltaSunrise;

    @SerializedName("deltaSunset")
    private int deltaSunset;

    /**
     * Written under the short keys "syladex" and "air".
     */
    @SerializedName("syladex")
    private int syladexInTimer;

    @SerializedName("air")
    private int airInTimer;

    /**
     * The two count keys differ in casing: "activeTimerCount" versus "inActiveTimerCount", with a
     * capital A. Readers must match each key exactly.
     */
    @SerializedName("activeTimerCount")
    private int activeTimerCount;

    @SerializedName("inActiveTimerCount")
    private int inactiveTimerCount;
}
