/*
 * Request body with numeric JSON keys for a commissioning mode, a group id and a group name,
 * filled only through setters.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class CommissioningRequestModel{

   /**
    * The int fields have no other default, so Gson writes 0 for any whose setter was never called.
    */
   @SerializedName("9061")
    private int commissioningMode;

   @SerializedName("9064")
    private int commissioningGroupId;

    @SerializedName("9001")
    private String groupName;

    public void setCommissioningGroupId(int commissioningGroupId) {
        this.commissioningGroupId = commissioningGroupId;
    }

    public void setCommissioningMode(int commissioningMode) {
        this.commissioningMode = commissioningMode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
