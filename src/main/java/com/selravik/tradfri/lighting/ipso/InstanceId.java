/*
 * Wraps one integer instance ID under the JSON key "9003" and is the base for the setting objects
 * LightSetting and PlugSetting, which reuse its protected field and its clone. Equality and
 * hashing depend on the ID alone.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstanceId implements Cloneable, Serializable {
    @SerializedName("9003")
    protected int instanceId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final InstanceId that = (InstanceId) o;

        return instanceId == that.instanceId;
    }

    public String getInstanceId() {
        return instanceId + "";
    }

    public int getInstanceIdInt() {
        return instanceId;
    }

    @Override
    public int hashCode() {
        return instanceId * 31;
    }

    /**
     * A null string leaves the ID unchanged, and non-numeric text throws NumberFormatException
     * from Integer.parseInt.
     */
    public void setInstanceId(String instanceId) {
        if (instanceId != null) {
            this.instanceId = Integer.parseInt(instanceId);
        }
    }

    @Override
    public InstanceId clone() {
        InstanceId clone = null;
        try {
            clone = (InstanceId) super.clone();
            clone.instanceId = instanceId;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }
}
