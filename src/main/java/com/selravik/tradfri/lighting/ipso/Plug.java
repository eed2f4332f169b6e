package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a device's plug list (key 3312): the outlet's on/off state.
 */
public class Plug implements Serializable, Cloneable {
    @SerializedName("5850")
    private int onOff;

    public int getOnOff() {
        return onOff;
    }

    public boolean isOnOff() {
        return onOff == 1;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    @Override
    public Plug clone() {
        try {
            return (Plug) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
