/*
 * Records, for logging, how many lights, blinds and outlets are outside a super group, the
 * matching DevicesNotInSuperGroupModel details, a state and the total in the group. Gson
 * serializes each field under its annotated key. Most fields have setters but no getter, so their
 * values leave the object only through serialization.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class SuperGroupConfigurationLogModel extends ProdLogModel{

    /**
     * Declared before the fields; the Context is only forwarded to ProdLogModel.
     */
    public SuperGroupConfigurationLogModel(Context context) {
        super(context);
    }
    /**
     * Each count is set apart from its matching device model, and nothing checks that a count
     * agrees with the list it describes.
     */
    @SerializedName("lightsNotInSuperGroupCount")
    private int lightsNotInSuperGroupCount;

    @SerializedName("blindsNotInSuperGroupCount")
    private int blindsNotInSuperGroupCount;

    @SerializedName("outletsNotInSuperGroupCount")
    private int outletsNotInSuperGroupCount;

    @SerializedName("state")
    private int state;

    /**
     * The nested models stay null until set, and a null field is not written under Gson's default
     * settings.
     */
    @SerializedName("lightsNotInSuperGroup")
    private DevicesNotInSuperGroupModel lightsNotInSuperGroup;

    @SerializedName("blindsNotInSuperGroup")
    private DevicesNotInSuperGroupModel blindsNotInSuperGroup;

    @SerializedName("outletsNotInSuperGroup")
    private DevicesNotInSuperGroupModel outletsNotInSuperGroup;
    /**
     * Its own key, and not computed from the other counts; callers must set it explicitly.
     */
    @SerializedName("totalDevicesInSuperGroup")
    private int totalDevicesInSuperGroup;


    /**
     * Only state and totalDevicesInSuperGroup can be read back in code.
     */
    public int getState() {
        return state;
    }

    public void setBlindsNotInSuperGroup(DevicesNotInSuperGroupModel blindsNotInSuperGroup) {
        this.blindsNotInSuperGroup = blindsNotInSuperGroup;
    }

    public void setBlindsNotInSuperGroupCount(int blindsNotInSuperGroupCount) {
        this.blindsNotInSuperGroupCount = blindsNotInSuperGroupCount;
    }

    public void setLightsNotInSuperGroup(DevicesNotInSuperGroupModel lightsNotInSuperGroup) {
        this.lightsNotInSuperGroup = lightsNotInSuperGroup;
    }

    public void setLightsNotInSuperGroupCount(int lightsNotInSuperGroupCount) {
        this.lightsNotInSuperGroupCount = lightsNotInSuperGroupCount;
    }

    public void setOutletsNotInSuperGroup(DevicesNotInSuperGroupModel outletsNotInSuperGroup) {
        this.outletsNotInSuperGroup = outletsNotInSuperGroup;
    }

    public void setOutletsNotInSuperGroupCount(int outletsNotInSuperGroupCount) {
        this.outletsNotInSuperGroupCount = outletsNotInSuperGroupCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalDevicesInSuperGroup(int totalDevicesInSuperGroup) {
        this.totalDevicesInSuperGroup = totalDevicesInSuperGroup;
    }

    public int getTotalDevicesInSuperGroup() {
        return totalDevicesInSuperGroup;
    }
}
