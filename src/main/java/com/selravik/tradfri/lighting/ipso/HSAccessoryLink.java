/*
 * Wraps one HSLink so Gson maps it under key 15002, with a plain getter and setter.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HSAccessoryLink implements Serializable {

    @SerializedName("15002")
    private HSLink hsLink;

    public HSLink getHsLink() {
        return hsLink;
    }

    public void setHsLink(HSLink hsLink) {
        this.hsLink = hsLink;
    }
}
