package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Log payload that adds light counts and details of incompatible lights to the common ProdLogModel
 * fields; callers fill every count through setters.
 */
public class PowerOnLightListModel extends ProdLogModel {
    /**
     * The counts are independent ints, with no check that they add up, and each stays 0 until it
     * is set.
     */
    @SerializedName("lights")
    private int lights;
    @SerializedName("ikeaLights")
    private int ikeaLights;
    @SerializedName("nonIkeaLights")
    private int nonIkeaLights;
    @SerializedName("compatibleIkeaLights")
    private int compatibleIkeaLights;
    @SerializedName("nonCompatibleIkeaLights")
    private int nonCompatibleIkeaLights;
    @SerializedName("unreachableLights")
    private int unreachableLights;
    @SerializedName("incompatibleLightsInfo")
    private List<LightInfoModel> lightInfoModels = new ArrayList<>();

    public PowerOnLightListModel(Context context) {
        super(context);
    }

    public void setCompatibleIkeaLights(int compatibleIkeaLights) {
        this.compatibleIkeaLights = compatibleIkeaLights;
    }

    public void setIkeaLights(int ikeaLights) {
        this.ikeaLights = ikeaLights;
    }

    public void setLightInfoModels(List<LightInfoModel> lightInfoModels) {
        this.lightInfoModels = lightInfoModels;
    }

    public void setLights(int lights) {
        this.lights = lights;
    }

    public void setNonCompatibleIkeaLights(int nonCompatibleIkeaLights) {
        this.nonCompatibleIkeaLights = nonCompatibleIkeaLights;
    }

    public void setNonIkeaLights(int nonIkeaLights) {
        this.nonIkeaLights = nonIkeaLights;
    }

    public void setUnreachableLights(int unreachableLights) {
        this.unreachableLights = unreachableLights;
    }
}
