/*
 * Extends ProdLogModel with a device count, a state code and four string fields (flow, generic
 * device type, help type and onboarding type), each set through a setter and serialized by Gson
 * under its key.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class GenericOnboardFlowModel extends ProdLogModel {
    @SerializedName("devices")
    private int devices;
    @SerializedName("flow")
    private String flow;
    /**
     * The int fields devices and state are serialized as 0 when never set, while unset String
     * fields stay null, which Gson omits by default.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("genericDeviceType")
    private String genericDeviceType;
    @SerializedName("getHelpType")
    private String getHelpType;
    @SerializedName("onboardingType")
    private String onboardingType;

    public GenericOnboardFlowModel(Context context) {
        super(context);
    }

    public void setDevices(int devices) {
        this.devices = devices;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setGenericDeviceType(String genericDeviceType) {
        this.genericDeviceType = genericDeviceType;
    }

    public void setGetHelpType(String getHelpType) {
        this.getHelpType = getHelpType;
    }

    public void setOnboardingType(String onboardingType) {
        this.onboardingType = onboardingType;
    }
}
