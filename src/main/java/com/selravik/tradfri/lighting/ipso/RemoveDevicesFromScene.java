/*
 * Lists the instance IDs of lights, blinds, air devices and plugs to remove from a scene, one
 * ArrayList of InstanceId per kind, each under its own numeric JSON key. Every list is stored and
 * returned by reference, so edits made through a getter change this object, and a list never set
 * stays null.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RemoveDevicesFromScene implements Serializable {

    /**
     * Fixes the Java serialization version, so saved forms still read back after compatible
     * changes to the class. The InstanceId elements are Serializable as well.
     */
    private static final long serialVersionUID = 4598123219092032781L;
    @SerializedName("15013")
    private ArrayList<InstanceId> lightAccessoryIds;

    @SerializedName("15016")
    private ArrayList<InstanceId> blindAccessoryIds;

    @SerializedName("15026")
    private ArrayList<InstanceId> airAccessoryIds;

    @SerializedName("15021")
    private ArrayList<InstanceId> plugAccessoryIds;

    public ArrayList<InstanceId> getAirAccessoryIds() {
        return airAccessoryIds;
    }

    public ArrayList<InstanceId> getBlindAccessoryIds() {
        return blindAccessoryIds;
    }

    public ArrayList<InstanceId> getLightAccessoryIds() {
        return lightAccessoryIds;
    }

    public ArrayList<InstanceId> getPlugAccessoryIds() {
        return plugAccessoryIds;
    }

    public void setAirAccessoryIds(ArrayList<InstanceId> airAccessoryIds) {
        this.airAccessoryIds = airAccessoryIds;
    }

    public void setBlindAccessoryIds(ArrayList<InstanceId> blindAccessoryIds) {
        this.blindAccessoryIds = blindAccessoryIds;
    }

    public void setLightAccessoryIds(ArrayList<InstanceId> lightAccessoryIds) {
        this.lightAccessoryIds = lightAccessoryIds;
    }

    public void setPlugAccessoryIds(ArrayList<InstanceId> plugAccessoryIds) {
        this.plugAccessoryIds = plugAccessoryIds;
    }

}
