/*
 * A ProdLogModel that adds one int, written by Gson under the key eventState.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class CiBaseLogModel extends ProdLogModel {

    public CiBaseLogModel(Context context,int state) {
        super(context);
        this.state = state;
    }

    @SerializedName("eventState")
    private int state;

}
