/*
 * Maps a light group to JSON: a current-RGB string, dimmer, on/off, scene, group type and an
 * accessory link, with equality and hashing left to IPSODevice. The dimmer is stored raw, with 254
 * standing for 100 percent, and converted at the accessors. parentGroupId has no JSON key
 * annotation and starts at -2.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HSGroup extends IPSODevice implements Serializable {

    private static final long serialVersionUID = -1959706224381286646L;
    @SerializedName("5706")
    private String currentRGB;
    @SerializedName("5851")
    private int dimmer;
    @SerializedName("9018")
    private HSAccessoryLink accessoryLink;
    @SerializedName("5850")
    private int onOff;
    @SerializedName("9039")
    private int sceneId;
    @SerializedName("9108")
    private int groupType = 0;
    /**
     * -2 is the value until setParentGroupId runs; nothing here reads it except the getter.
     */
    private int parentGroupId = -2;

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    public HSAccessoryLink getAccessoryLink() {
        return this.accessoryLink;
    }

    public String getCurrentRGB() {
        return this.currentRGB;
    }

    public int getDimmer() {
        // make sure, a lit bulb ranges from 1 to 100. Bulb can't go below 1.
        int percentRange = dimmer;
        // Raw 0 stays 0; raw 1 would round to 0 but is lifted to 1, 127 gives 50, and 254 gives
        // 100. A negative raw value is returned unconverted.
        if (dimmer > 0) {
            percentRange = Math.round(((dimmer * 100.0f) / 254.0f));
            if (percentRange < 1) {
                percentRange = 1;
            }
        }
        return percentRange;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public int getParentGroupId() {
        return this.parentGroupId;
    }

    /**
     * Returns the scene number as text, so an unset scene reads as "0".
     */
    public String getSceneId() {
        return Integer.toString(this.sceneId);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isOn() {
        // Any nonzero value counts as on.
        if (this.onOff != 0) {
            return true;
        }
        return false;
    }

    public void setAccessoryLink(HSAccessoryLink accessoryLink) {
        this.accessoryLink = accessoryLink;
    }

    public void setCurrentRGB(String currentRGB) {
        this.currentRGB = currentRGB;
    }

    public void setDimmer(int level) {
        // Truncates: 1 stores 2 and 50 stores 127; there is no clamp, so 150 stores 381.
        this.dimmer = (level * 254) / 100;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setParentGroupId(int parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * The copy carries every field; the accessory link is shared with this group.
     */
    @Override
    public HSGroup clone() {
        HSGroup group = (HSGroup) super.clone();
        return group;
    }
}
