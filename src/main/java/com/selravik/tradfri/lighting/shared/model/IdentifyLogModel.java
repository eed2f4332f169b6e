/*
 * Extends ProdLogModel with three int codes (accessory type, state and reachable state), set and
 * read through plain accessors and serialized by Gson.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class IdentifyLogModel extends ProdLogModel {
    /**
     * The field accType is written under the JSON key type, so renaming the Java field leaves the
     * log unchanged but editing the annotation does not.
     */
    @SerializedName("type")
    private int accType;
    @SerializedName("state")
    private int state;
    @SerializedName("reachableState")
    private int reachableState;

    public IdentifyLogModel(Context context) {
        super(context);
    }

    public int getAccType() {
        return accType;
    }

    public int getReachableState() {
        return reachableState;
    }

    public int getState() {
        return state;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public void setReachableState(int reachableState) {
        this.reachableState = reachableState;
    }

    public void setState(int state) {
        this.state = state;
    }
}
