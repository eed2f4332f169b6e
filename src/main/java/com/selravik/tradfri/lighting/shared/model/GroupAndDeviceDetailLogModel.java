/*
 * Extends ProdLogModel with two strings for failed groups and failed accessories plus a group
 * count and an accessory count, each with a getter and a setter and serialized by Gson under its
 * key.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class GroupAndDeviceDetailLogModel extends ProdLogModel {
    /**
     * Each failure field is a single string with no format imposed here; it is null until set.
     */
    @SerializedName("dataLoadingFailedGroups")
    private String dataLoadingFailedGroups;
    @SerializedName("dataLoadingFailedAccessory")
    private String dataLoadingFailedAccessory;
    /**
     * Starting at -1 instead of 0 means a count never set is logged as -1 and can be told apart
     * from a load that found zero; the accessory count below works the same way.
     */
    @SerializedName("dataLoadingGroupCount")
    private int dataLoadingGroupCount = -1;
    @SerializedName("dataLoadingAccessoryCount")
    private int dataLoadingAccessoryCount = -1;

    public GroupAndDeviceDetailLogModel(Context context) {
        super(context);
    }

    public int getDataLoadingAccessoryCount() {
        return dataLoadingAccessoryCount;
    }

    public String getDataLoadingFailedAccessory() {
        return dataLoadingFailedAccessory;
    }

    public String getDataLoadingFailedGroups() {
        return dataLoadingFailedGroups;
    }

    public int getDataLoadingGroupCount() {
        return dataLoadingGroupCount;
    }

    public void setDataLoadingAccessoryCount(int dataLoadingAccessoryCount) {
        this.dataLoadingAccessoryCount = dataLoadingAccessoryCount;
    }

    public void setDataLoadingFailedAccessory(String dataLoadingFailedAccessory) {
        this.dataLoadingFailedAccessory = dataLoadingFailedAccessory;
    }

    public void setDataLoadingFailedGroups(String dataLoadingFailedGroups) {
        this.dataLoadingFailedGroups = dataLoadingFailedGroups;
    }

    public void setDataLoadingGroupCount(int dataLoadingGroupCount) {
        this.dataLoadingGroupCount = dataLoadingGroupCount;
    }
}
