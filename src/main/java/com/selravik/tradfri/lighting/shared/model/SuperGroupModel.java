/*
 * Holds a list of instance ids and a group id under numeric JSON keys; with setters only, the
 * values are read back solely through serialization.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperGroupModel implements Serializable {

    @SerializedName("9003")
    private ArrayList<Integer> instanceIds;

    @SerializedName("9038")
    private int groupId;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setInstanceIds(ArrayList<Integer> instanceIds) {
        this.instanceIds = instanceIds;
    }
}
