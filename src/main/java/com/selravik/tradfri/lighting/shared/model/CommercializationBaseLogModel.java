/*
 * A ProdLogModel that adds a country code string, written by Gson under
 * commercializationCountryCode and set only through the constructor.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class CommercializationBaseLogModel extends ProdLogModel {

    @SerializedName("commercializationCountryCode")
    private String code;

    public CommercializationBaseLogModel(Context context,String code) {
        super(context);
        this.code = code;
    }

}
