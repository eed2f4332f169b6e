/*
 * Target on/off state for one plug, identified by the inherited instance ID. equals and hashCode
 * combine that ID with the on/off value.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlugSetting extends InstanceId implements Serializable {
    @SerializedName("5850")
    private int onOff = -1;// -1 is uninitialized

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PlugSetting that = (PlugSetting) o;

        if (instanceId != that.instanceId) return false;
        return onOff == that.onOff;
    }

    public int getOnOff() {
        return onOff;
    }

    @Override
    public int hashCode() {
        int result = instanceId;
        result = 31 * result + onOff;
        return result;
    }

    public boolean isOnOff() {
        return onOff == 1;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    @Override
    public PlugSetting clone() {
        // InstanceId.clone does the copy and the exception handling, and the cast holds because
        // Object.clone keeps the runtime class.
        PlugSetting clone = (PlugSetting) super.clone();
        clone.onOff = onOff;
        return clone;
    }
}
