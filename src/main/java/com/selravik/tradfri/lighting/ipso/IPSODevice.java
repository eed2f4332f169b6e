/*
 * Base data object for a device record that Gson binds to numeric JSON keys: an integer instance
 * ID, a creation time and a name. Equality and hashing rest on the instance ID and the creation
 * time only, so two records with different names still compare equal. The ID can be read and set
 * either as an int or as a decimal string. Subclasses such as Notification build their own equals
 * and hashCode on top of these two values.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IPSODevice implements Serializable, Cloneable {

    @SerializedName("9003")
    protected int instanceId;
    @SerializedName("9002")
    private long createdAt;
    @SerializedName("9001")
    @Expose
    protected String name = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IPSODevice that = (IPSODevice) o;

        return instanceId == that.instanceId && createdAt == that.createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Converts the int to a decimal string, so 42 becomes "42".
     */
    public String getInstanceId() {
        return instanceId + "";
    }

    public int getInstanceIdInt() {
        return instanceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        int result = instanceId;
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves, then mixes it with
        // the ID, the same two fields equals compares.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        return result;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * A null argument leaves the current ID untouched, and text that is not a decimal int makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void setInstanceId(String instanceId) {
        if (instanceId != null) {
            this.instanceId = Integer.parseInt(instanceId);
        }
    }

    public void setInstanceIdInt(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IPSODevice clone() {
        IPSODevice clone = null;
        try {
            // Object.clone already copies every field, so the result is a shallow copy whose name
            // shares the same immutable String.
            clone = (IPSODevice) super.clone();
            clone.instanceId = instanceId;
            clone.createdAt = createdAt;
            clone.name = name;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }
}
