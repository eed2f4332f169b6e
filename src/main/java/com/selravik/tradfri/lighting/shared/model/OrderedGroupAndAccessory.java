/*
 * Gson wrapper that holds the "ordered_groups" list and can look up one OrderedGroup by its id.
 */
package com.selravik.tradfri.lighting.shared.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderedGroupAndAccessory {

    @Keep
    @SerializedName("ordered_groups")
    private ArrayList<OrderedGroup> orderedGroups;

    /**
     * Linear scan that returns the first non-null entry whose id equals groupID ignoring case, so
     * "AB" finds "ab". It returns null for a null list, for no match, or for a null groupID, since
     * equalsIgnoreCase(null) is false. Each entry must have a non-null id.
     */
    public OrderedGroup getOrderedGroup(String groupID) {
        if(orderedGroups != null)
            for(int i=0;i<orderedGroups.size();i++) {
                OrderedGroup orderedGroup = orderedGroups.get(i);
                if(orderedGroup != null && orderedGroup.getGroupId().equalsIgnoreCase(groupID)) {
                    return orderedGroup;
                }
            }
        return null;
    }

    public ArrayList<OrderedGroup> getOrderedGroups() {
        return orderedGroups;
    }

    public void setOrderedGroups(ArrayList<OrderedGroup> orderedGroups) {
        this.orderedGroups = orderedGroups;
    }
}
