/*
 * Plain Gson-bound holder of a notification's instance id, an on/off integer and the related smart
 * task action kept as a string.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class SmartTaskNotification {
    @SerializedName("9003")
    protected String objInstanceid;
    /**
     * Defaults to 1, so an instance that never gets setOnOff carries 1 rather than 0.
     */
    @SerializedName("5850")
    private int onOff = 1;
    @SerializedName("9050")
    private String smartTaskAction;

    public String getObjInstanceid() {
        return this.objInstanceid;
    }

    public int getOnOff() {
        return this.onOff;
    }

    public String getSmartTaskAction() {
        return this.smartTaskAction;
    }

    public void setObjInstanceid(String objInstanceid) {
        this.objInstanceid = objInstanceid;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSmartTaskAction(String smartTaskAction) {
        this.smartTaskAction = smartTaskAction;
    }
}
