/*
 * Holds one sensor block that Gson maps from numeric JSON keys: the current value and its unit,
 * the lowest and highest values measured, the range limits, two type strings and a reset flag,
 * each with a plain getter and setter.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sensor implements Serializable {
    //Application type
    @SerializedName("5750")
    private String applicationType;
    //Max measured value
    @SerializedName("5602")
    private float maxMeasuredValue;
    //Max Range value
    @SerializedName("5604")
    private float maxRangeValue;
    //Min measured value
    @SerializedName("5601")
    private float minMeasuredValue;
    //Min Range value
    @SerializedName("5603")
    private float minRangeValue;
    //Reset Min Max Measured Value
    @SerializedName("5605")
    private boolean resetMinMaxMeasureValue;
    //Sensor Type
    @SerializedName("5751")
    private String sensorType;
    //Sensor Value
    @SerializedName("5700")
    private float sensorValue;
    //Measuring unit
    @SerializedName("5701")
    private String units;

    public String getApplicationType() {
        return applicationType;
    }

    public float getMaxMeasuredValue() {
        return maxMeasuredValue;
    }

    public float getMaxRangeValue() {
        return maxRangeValue;
    }

    public float getMinMeasuredValue() {
        return minMeasuredValue;
    }

    public float getMinRangeValue() {
        return minRangeValue;
    }

    public String getSensorType() {
        return sensorType;
    }

    public float getSensorValue() {
        return sensorValue;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Uses the "is" prefix as a boolean getter, unlike the other accessors. The flag is only
     * stored and returned, and nothing in this class clears the measured minimum or maximum.
     */
    public boolean isResetMinMaxMeasureValue() {
        return resetMinMaxMeasureValue;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setMaxMeasuredValue(float maxMeasuredValue) {
        this.maxMeasuredValue = maxMeasuredValue;
    }

    public void setMaxRangeValue(float maxRangeValue) {
        this.maxRangeValue = maxRangeValue;
    }

    public void setMinMeasuredValue(float minMeasuredValue) {
        this.minMeasuredValue = minMeasuredValue;
    }

    public void setMinRangeValue(float minRangeValue) {
        this.minRangeValue = minRangeValue;
    }

    public void setResetMinMaxMeasureValue(boolean resetMinMaxMeasureValue) {
        this.resetMinMaxMeasureValue = resetMinMaxMeasureValue;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public void setSensorValue(float sensorValue) {
        this.sensorValue = sensorValue;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
