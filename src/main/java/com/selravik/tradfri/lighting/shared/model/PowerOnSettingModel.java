/*
 * Log payload for one power-on setting change: a model id, a version, the old and new setting
 * values, and type and state ints, added to the ProdLogModel fields the constructor fills.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class PowerOnSettingModel extends ProdLogModel {
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("version")
    private String version;
    /**
     * The ints start at 0 and the strings at null until their setters run; with no getters, Gson
     * serialization is the only reader.
     */
    @SerializedName("oldSetting")
    private int oldSetting;
    @SerializedName("newSetting")
    private int newSetting;
    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;


    public PowerOnSettingModel(Context context) {
        super(context);
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setNewSetting(int newSetting) {
        this.newSetting = newSetting;
    }

    public void setOldSetting(int oldSetting) {
        this.oldSetting = oldSetting;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
