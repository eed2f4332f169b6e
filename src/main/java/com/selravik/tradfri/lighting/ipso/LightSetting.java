/*
 * Describes a target state for one light, identified by the inherited instance ID, with dimmer,
 * on/off, colour string, colour temperature, hue and saturation bound to numeric JSON keys. equals
 * and hashCode cover all of these fields plus the ID, so two settings match only when every value
 * agrees. Reading the dimmer uses the same percentage rounding as Light, but setDimmer takes a
 * float and truncates.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LightSetting extends InstanceId implements Serializable {
    @SerializedName("5851")
    private int dimmer;
    @SerializedName("5850")
    private int onOff = -1;// -1 is uninitialized
    @SerializedName("5706")
    private String color;
    @SerializedName("5711")
    private int colorTemperature;

    @SerializedName("5707")
    private int hue;
    @SerializedName("5708")
    private int saturation;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final LightSetting that = (LightSetting) o;

        if (instanceId != that.instanceId) return false;
        if (onOff != that.onOff) return false;

        if (dimmer != that.dimmer) return false;
        if (hue != that.hue) return false;
        if (saturation != that.saturation) return false;
        if (colorTemperature != that.colorTemperature) return false;
        // Two null colours match, and a null against a non-null does not.
        if (color == null) {
            return that.color == null;
        }
        if (that.color == null) {
            return false;
        }
        return color.equals(that.color);
    }

    public String getActualColor() {
        return color;
    }

    public String getColor() {
        // Null, empty and "0" map to the fixed fallback string; getActualColor returns the stored
        // value untouched.
        if (color != null && !color.equals("") && !color.equals("0")) {
            return color;
        } else {
            return "#f1e0b5";//default
        }
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public int getDimmer() {
        // Same mapping as Light.getDimmer: raw 127 gives 50, raw 1 gives 1 after the lower clamp,
        // and zero or below gives 0.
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

    public int getHue() {
        return hue;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getSaturation() {
        return saturation;
    }

    @Override
    public int hashCode() {
        int result = instanceId;
        result = 31 * result + onOff;
        result = 31 * result + (dimmer);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + hue;
        result = 31 * result + saturation;
        result = 31 * result + colorTemperature;
        return result;
    }

    public boolean isOnOff() {
        return onOff == 1;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    /**
     * The cast truncates toward zero: 50.0 gives 127, 33.3 gives 84.58 and so 84, and 0.3 gives 0.
     */
    public void setDimmer(float fullPercent) {
        //switch 1-100% to 1-254 device value
        this.dimmer = (int) (254.0f * fullPercent / 100.0f);
    }

    public void setDimmerActual(int dimmer) {
        this.dimmer = dimmer;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    @Override
    public LightSetting clone() {
        // InstanceId.clone already handles CloneNotSupportedException, and the cast holds because
        // Object.clone keeps the runtime class.
        LightSetting clone = (LightSetting) super.clone();
        clone.onOff = onOff;
        clone.dimmer = dimmer;
        clone.color = color;
        clone.colorTemperature = colorTemperature;
        clone.hue = hue;
        clone.saturation = saturation;
        return clone;
    }

}
