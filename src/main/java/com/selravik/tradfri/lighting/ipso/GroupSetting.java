/*
 * Maps a group's on/off flag, dimmer, scene and instance ID to JSON, storing the dimmer raw with
 * 254 standing for 100 percent while its accessors work in percent.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupSetting implements Cloneable, Serializable {
    @SerializedName("9003")
    protected int instanceId;
    @SerializedName("5850")
    private int onOff;
    @SerializedName("5851")
    private int dimmer;
    @SerializedName("9039")
    private int sceneId;

    public GroupSetting() {
    }

    /**
     * A null source leaves every field at zero.
     */
    public GroupSetting(GroupSetting groupSetting) {
        if (groupSetting != null) {
            this.instanceId = groupSetting.instanceId;
            this.onOff = groupSetting.onOff;
            this.dimmer = groupSetting.dimmer;
            this.sceneId = groupSetting.sceneId;
        }
    }

    public int getDimmer() {
        // Rounds raw to percent: 127 gives 50, 254 gives 100, and 1 gives 0 since 0.39 rounds
        // down.
        return Math.round((((float) this.dimmer) * 100.0f) / 254.0f);
    }

    public String getInstanceId() {
        return Integer.toString(this.instanceId);
    }

    public int getInstanceIdInt() {
        return this.instanceId;
    }

    public int getOnOff() {
        return this.onOff;
    }

    public int getSceneId() {
        return this.sceneId;
    }

    public int getSceneIdInt() {
        return this.sceneId;
    }

    /**
     * Any nonzero value, not just 1, counts as on.
     */
    public boolean isOn() {
        if (this.onOff != 0) {
            return true;
        }
        return false;
    }

    public void setDimmer(int level) {
        // Integer division truncates: 50 stores 127, and 1 stores 2, which reads back as 1.
        // Nothing clamps the input, so 150 stores 381.
        this.dimmer = (level * 254) / 100;
    }

    public void setInstanceId(String instanceId) {
        // A null ID leaves the current one in place; a non-numeric string throws
        // NumberFormatException.
        if (instanceId != null) {
            this.instanceId = Integer.parseInt(instanceId);
        }
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public GroupSetting clone() throws CloneNotSupportedException {
        GroupSetting groupSetting = (GroupSetting) super.clone();
        groupSetting.instanceId = this.instanceId;
        groupSetting.onOff = this.onOff;
        groupSetting.sceneId = this.sceneId;
        groupSetting.dimmer = this.dimmer;
        return groupSetting;
    }
}
