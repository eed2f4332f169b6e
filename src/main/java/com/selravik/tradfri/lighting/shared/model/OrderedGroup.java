/*
 * Gson model of one group: its id, its name and the list of accessory ids in it, read and replaced
 * through plain getters and setters.
 */
package com.selravik.tradfri.lighting.shared.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderedGroup {

    @Keep
    @SerializedName("group_id")
    private String groupId;

    @Keep
    @SerializedName("group_name")
    private String groupName;

    @Keep
    @SerializedName("accessory_ids")
    private ArrayList<String> accessories;

    public ArrayList<String> getAccessories() {
        return accessories;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setAccessories(ArrayList<String> accessories) {
        this.accessories = accessories;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
