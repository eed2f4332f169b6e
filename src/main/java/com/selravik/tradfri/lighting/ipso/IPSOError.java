/*
 * Carries the integer error code Gson reads from the JSON key "errorcode".
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class IPSOError {
    @SerializedName("errorcode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
