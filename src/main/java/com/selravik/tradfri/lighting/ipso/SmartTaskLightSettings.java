/*
 * Describes how one light, picked by its integer instance id, is set by a smart task: dimmer,
 * color, hue, saturation, temperature and transition time, each bound by Gson to a numeric JSON
 * key. The dimmer is stored on a 0 to 254 scale and exposed as a percentage, and equals and
 * hashCode rest on the instance id alone.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartTaskLightSettings implements Serializable, Cloneable {
    @SerializedName("5706")
    private String color;
    @SerializedName("5851")
    private int dimmer;
    @SerializedName("5707")
    private int hue;
    @SerializedName("9003")
    protected int instanceId;
    @SerializedName("5708")
    private int saturation;
    @SerializedName("5711")
    private int temperature;
    /**
     * Starts at 5, and the copy constructor keeps the 5 when it is given null.
     */
    @SerializedName("5712")
    private int transitionTime = 5;

    public SmartTaskLightSettings() {
    }

    /**
     * With a null argument every field keeps its default instead of the call throwing.
     */
    public SmartTaskLightSettings(SmartTaskLightSettings lightSettings) {
        if (lightSettings != null) {
            this.instanceId = lightSettings.instanceId;
            this.dimmer = lightSettings.dimmer;
            this.color = lightSettings.color;
            this.transitionTime = lightSettings.transitionTime;
            this.hue = lightSettings.hue;
            this.saturation = lightSettings.saturation;
            this.temperature = lightSettings.temperature;
        }
    }

    /**
     * Only instanceId is compared, so two settings for the same light with different dimmer or
     * color are equal; list comparisons in SmartTaskAction inherit this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SmartTaskLightSettings that = (SmartTaskLightSettings) obj;
        return this.instanceId == that.instanceId;
    }

    public String getColor() {
        return this.color;
    }

    public int getDimmer() {
        // Converts the stored 0 to 254 value to a rounded percentage, so a stored 127 gives
        // 127*100/254 = 50.
        return Math.round((((float) this.dimmer) * 100.0f) / 254.0f);
    }

    public int getHue() {
        return this.hue;
    }

    public String getInstanceId() {
        return "" + this.instanceId;
    }

    public int getInstanceIdInt() {
        return this.instanceId;
    }

    public int getSaturation() {
        return this.saturation;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public int getTransitionTime() {
        return this.transitionTime;
    }

    @Override
    public int hashCode() {
        return this.instanceId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDimmer(float dimmer) {
        // Scales a percentage to 0 to 254 and truncates: 33 gives 83.82, which is stored as 83,
        // and getDimmer rounds that back to 33.
        this.dimmer = (int) ((dimmer * 254.0f) / 100.0f);
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    /**
     * Null leaves the id unchanged, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setInstanceId(String instanceId) {
        if (instanceId != null) {
            this.instanceId = Integer.parseInt(instanceId);
        }
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTransitionTime(int mTransitionTime) {
        this.transitionTime = mTransitionTime;
    }

    @Override
    public SmartTaskLightSettings clone() throws CloneNotSupportedException {
        SmartTaskLightSettings clone = (SmartTaskLightSettings) super.clone();
        clone.instanceId = this.instanceId;
        clone.dimmer = this.dimmer;
        clone.color = this.color;
        clone.transitionTime = this.transitionTime;
        clone.hue = this.hue;
        clone.saturation = this.saturation;
        clone.temperature = this.temperature;
        return clone;
    }
}
