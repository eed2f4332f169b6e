/*
 * Holds the state of a light as Gson binds it to numeric JSON keys: on/off, colour as an RGB
 * string and as hue, saturation and X/Y values, colour temperature, dimmer level, timing and power
 * readings. The dimmer is kept on a raw scale where 254 equals 100 percent; getDimmer and
 * setDimmer translate between that scale and a percentage, while the Actual variants skip the
 * scaling. Three colour readers treat a missing value differently. clone returns a field-by-field
 * copy.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Light implements Serializable, Cloneable {

    @SerializedName("5850")
    private int onOff;

    @SerializedName("5706")
    private String currentRGB;

    @SerializedName("5711")
    private int colorTemperature;

    @SerializedName("5701")
    private String unit;

    @SerializedName("5852")
    private int onTime;

    /**
     * Starts at 5, so when Gson creates the object through the no-arg constructor and the key is
     * missing, 5 is kept.
     */
    @SerializedName("5712")
    private int transitionTime = 5;

    @SerializedName("5805")
    private float cumulativeActivePower;

    @SerializedName("5820")
    private float powerFactor;

    @SerializedName("5851")
    private int dimmer;

    @SerializedName("5707")
    private int currentHue;

    @SerializedName("5708")
    private int currentSaturation;

    @SerializedName("5709")
    private int currentX;

    @SerializedName("5710")
    private int currentY;

    @SerializedName("5849")
    private int deviceControlOnOff;

    private int selectedColorType;

    public String getActualColor() {
        return currentRGB;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public float getCumulativeActivePower() {
        return cumulativeActivePower;
    }

    public int getCurrentHue() {
        return currentHue;
    }

    public String getCurrentRGB() {
        // Null, empty and "0" all count as no colour and yield the fixed fallback string; any
        // other value is returned unchanged.
        if (currentRGB != null && !currentRGB.equals("") && !currentRGB.equals("0")) {
            return currentRGB;
        } else {
            return "#f1e0b5";//default
        }
    }

    public int getCurrentSaturation() {
        return currentSaturation;
    }

    public int getDeviceControlOnOff() {
        return deviceControlOnOff;
    }

    public int getDimmer() {
        // Converts raw to percent with rounding: 127 gives 50 and 254 gives 100, while raw 1
        // rounds to 0 and is lifted to 1, so any positive raw level reads at least 1. Zero and
        // negative values give 0.
        if (dimmer > 0) {
            int value = Math.round(((float) dimmer * 100f) / 254f);
            return value < 1 ? 1 : value;
        } else {
            return 0;
        }
    }

    public int getDimmerActual() {
        return dimmer;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getOnTime() {
        return onTime;
    }

    public String getOriginalColor() {
        // Returns the fallback only when no RGB string was received but X or Y is positive; in
        // every other case currentRGB comes back as stored, including null, empty or "0", unlike
        // getCurrentRGB.
        if (currentRGB == null && (currentX > 0 || currentY > 0)) {
            return "#f1e0b5";
        } else {
            return currentRGB;
        }
    }

    public float getPowerFactor() {
        return powerFactor;
    }

    public int getSelectedColorType() {
        return selectedColorType;
    }

    public int getTransitionTime() {
        return transitionTime;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isOnOff() {
        // Only the value 1 counts as on; 0 or any other value reads as off.
        return onOff == 1;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public void setCumulativeActivePower(float cumulativeActivePower) {
        this.cumulativeActivePower = cumulativeActivePower;
    }

    public void setCurrentHue(int currentHue) {
        this.currentHue = currentHue;
    }

    public void setCurrentRGB(String currentRGB) {
        this.currentRGB = currentRGB;
    }

    public void setCurrentSaturation(int currentSaturation) {
        this.currentSaturation = currentSaturation;
    }

    public void setDeviceControlOnOff(int deviceControlOnOff) {
        this.deviceControlOnOff = deviceControlOnOff;
    }

    public void setDimmer(int position) {
        // Integer division truncates: 50 percent gives 12700/100 = 127, and 1 percent gives 2,
        // which getDimmer turns back into 1. Inputs outside 0 to 100 are not clamped, and a
        // position above about 8.45 million overflows the multiplication.
        this.dimmer = (position * 254) / 100;
    }

    public void setDimmerActual(int dimmer) {
        this.dimmer = dimmer;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public void setPowerFactor(float powerFactor) {
        this.powerFactor = powerFactor;
    }

    public void setSelectedColorType(int selectedColorType) {
        this.selectedColorType = selectedColorType;
    }

    public void setTransitionTime(int transitionTime) {
        this.transitionTime = transitionTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public Light clone() {
        Light clone = null;
        try {
            // Object.clone already makes a shallow field-by-field copy; the assignments below set
            // the same values, and the String fields stay shared references to immutable values.
            clone = (Light) super.clone();
            clone.onOff = onOff;
            clone.currentRGB = currentRGB;
            clone.colorTemperature = colorTemperature;
            clone.unit = unit;
            clone.onTime = onTime;
            clone.transitionTime = transitionTime;
            clone.cumulativeActivePower = cumulativeActivePower;
            clone.powerFactor = powerFactor;
            clone.dimmer = dimmer;
            clone.currentHue = currentHue;
            clone.currentSaturation = currentSaturation;
            clone.currentX = currentX;
            clone.currentY = currentY;
            clone.deviceControlOnOff = deviceControlOnOff;
            clone.selectedColorType = selectedColorType;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }

}
