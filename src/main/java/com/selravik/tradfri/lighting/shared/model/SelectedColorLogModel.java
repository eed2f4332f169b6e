/*
 * Log entry for a colour choice: colour code, hue, saturation and temperature, plus text for
 * feature, target, source and picker type. Every value here can be set but not read back.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class SelectedColorLogModel extends ProdLogModel {

    /**
     * Starts non-null, so even with Gson's default skipping of nulls the key is still written when
     * setColorCode is never called.
     */
    @SerializedName("colorCode")
    private String colorCode = "";
    @SerializedName("feature")
    private String feature;
    @SerializedName("assignTo")
    private String assignTo;
    @SerializedName("from")
    private String from;
    @SerializedName("pickerType")
    private String pickerType;
    /**
     * Hue and saturation default to -1 when unset and accept any Number subclass, so an Integer or
     * a Float is written as given.
     */
    @SerializedName("hue")
    private Number hue = -1;
    @SerializedName("saturation")
    private Number saturation = -1;
    @SerializedName("temp")
    private int temp;

    public SelectedColorLogModel(Context _context) {
        super(_context);
    }


    public void setAssignTo(String _assignTo) {
        assignTo = _assignTo;
    }

    public void setColorCode(String _colorCode) {
        colorCode = _colorCode;
    }

    public void setFeature(String _feature) {
        feature = _feature;
    }

    public void setFrom(String _from) {
        from = _from;
    }

    public void setHue(Number _hue) {
        hue = _hue;
    }

    public void setPickerType(String _pickerType) {
        pickerType = _pickerType;
    }

    public void setSaturation(Number _saturation) {
        saturation = _saturation;
    }

    public void setTemp(int _temp) {
        temp = _temp;
    }
}
