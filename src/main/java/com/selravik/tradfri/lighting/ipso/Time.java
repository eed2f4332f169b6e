/*
 * Holds the start and end hours, minutes, offsets and related integer values of a schedule, which
 * Gson reads and writes under the numeric JSON keys given by each @SerializedName. Every field is
 * a primitive int, so the copy constructor and clone both yield objects that share no state with
 * their source. Equality compares all ten fields and the hash mixes nine of them, so equal objects
 * always hash alike.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * It gives the start time and end time of the schedule.
 */
public class Time implements Cloneable, Serializable {

    // TIME_9046 & TIME_9048
    @SerializedName("9046")
    private int startTimeHour;
    /**
     * Gson uses the annotated key instead of the Java field name, so renaming a field leaves the
     * JSON format unchanged, while changing a key string changes it.
     */
    @SerializedName("9048")
    private int endTimeHour;

    // TIME_9047 & TIME_9049
    @SerializedName("9047")
    private int startTimeMinute;
    @SerializedName("9049")
    private int endTimeMinute;

    // TIME_9219 & TIME_9220
    @SerializedName("9219")
    private int resourceStartTime;
    @SerializedName("9220")
    private int resourceEndTime;

    // TIME_9221 & TIME_9222
    @SerializedName("9221")
    private int startTimeOffset;
    @SerializedName("9222")
    private int endTimeOffset;

    // TIME_9225
    @SerializedName("9225")
    private int dstTimeOffset;

    // TIME_9226
    @SerializedName("9226")
    private int timerOrderReverse;

    /**
     * Leaves every field at 0; Gson can also create instances through this no-argument constructor
     * before filling the annotated fields.
     */
    public Time() {
    }

    /**
     * Copy constructor
     *
     * @param timeObject : The Time object to copy
     */
    public Time(Time timeObject) {
        // A null source is accepted and yields an object whose fields all stay 0, the same as the
        // no-argument constructor.
        if (timeObject != null) {
            this.startTimeHour = timeObject.startTimeHour;
            this.endTimeHour = timeObject.endTimeHour;

            this.startTimeMinute = timeObject.startTimeMinute;
            this.endTimeMinute = timeObject.endTimeMinute;

            this.resourceStartTime = timeObject.resourceStartTime;
            this.resourceEndTime = timeObject.resourceEndTime;

            this.startTimeOffset = timeObject.startTimeOffset;
            this.endTimeOffset = timeObject.endTimeOffset;

            this.dstTimeOffset = timeObject.dstTimeOffset;
            this.timerOrderReverse = timeObject.timerOrderReverse;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means an instance of any subclass is
        // never equal to a plain Time, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
            return false;

        Time time = (Time) o;

        if (startTimeHour != time.startTimeHour)
            return false;
        if (endTimeHour != time.endTimeHour)
            return false;
        if (startTimeMinute != time.startTimeMinute)
            return false;
        if (endTimeMinute != time.endTimeMinute)
            return false;
        if (resourceStartTime != time.resourceStartTime)
            return false;
        if (resourceEndTime != time.resourceEndTime)
            return false;
        if (startTimeOffset != time.startTimeOffset)
            return false;
        if (endTimeOffset != time.endTimeOffset)
            return false;
        if (timerOrderReverse != time.timerOrderReverse)
            return false;
        // All ten fields must match; the first mismatch above returns false, and dstTimeOffset is
        // checked last.
        return dstTimeOffset == time.dstTimeOffset;

    }

    public int getDstTimeOffset() {
        return dstTimeOffset;
    }

    public int getEndTimeHour() {
        return endTimeHour;
    }

    public int getEndTimeMinute() {
        return endTimeMinute;
    }

    public int getEndTimeOffset() {
        return endTimeOffset;
    }

    public int getResourceEndTime() {
        return resourceEndTime;
    }

    public int getResourceStartTime() {
        return resourceStartTime;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public int getStartTimeOffset() {
        return startTimeOffset;
    }

    public int getTimerOrderReverse() {
        return timerOrderReverse;
    }

    @Override
    public int hashCode() {
        // Multiply-by-31 hash over nine fields in this exact order; timerOrderReverse is not
        // included, so objects differing only there share a hash, which still agrees with equals.
        // For example, with endTimeOffset 1, dstTimeOffset 2 and every other field 0, the result
        // is 1 * 31 + 2 = 33. Large values wrap on int overflow, which does not matter for
        // hashing.
        int result = startTimeHour;
        result = 31 * result + endTimeHour;
        result = 31 * result + startTimeMinute;
        result = 31 * result + endTimeMinute;
        result = 31 * result + resourceStartTime;
        result = 31 * result + startTimeOffset;
        result = 31 * result + resourceEndTime;
        result = 31 * result + endTimeOffset;
        result = 31 * result + dstTimeOffset;
        return result;
    }

    public void setDstTimeOffset(int dstTimeOffset) {
        this.dstTimeOffset = dstTimeOffset;
    }

    public void setEndTimeHour(int endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public void setEndTimeMinute(int endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }

    public void setEndTimeOffset(int endTimeOffset) {
        this.endTimeOffset = endTimeOffset;
    }

    public void setResourceEndTime(int resourceEndTime) {
        this.resourceEndTime = resourceEndTime;
    }

    public void setResourceStartTime(int resourceStartTime) {
        this.resourceStartTime = resourceStartTime;
    }

    public void setStartTimeHour(int startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public void setStartTimeMinute(int startTimeMinute) {
        this.startTimeMinute = startTimeMinute;
    }

    public void setStartTimeOffset(int startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public void setTimerOrderReverse(int timerOrderReverse) {
        this.timerOrderReverse = timerOrderReverse;
    }

    @Override
    public Time clone() throws CloneNotSupportedException {

        // Object.clone already makes a field-by-field copy and does not throw here because Time
        // implements Cloneable; the assignments below copy each field explicitly as well.
        Time clone = (Time) super.clone();

        clone.startTimeHour = this.startTimeHour;
        clone.startTimeMinute = this.startTimeMinute;

        clone.endTimeHour = this.endTimeHour;
        clone.endTimeMinute = this.endTimeMinute;

        clone.resourceStartTime = this.resourceStartTime;
        clone.resourceEndTime = this.resourceEndTime;

        clone.startTimeOffset = this.startTimeOffset;
        clone.endTimeOffset = this.endTimeOffset;

        clone.dstTimeOffset = this.dstTimeOffset;
        clone.timerOrderReverse = this.timerOrderReverse;

        return clone;
    }

}
