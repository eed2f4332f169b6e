/*
 * Holds start and stop values for a state and a fan level, each read and written by Gson under a
 * JSON key equal to its field name.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class AirDataModel {

    /**
     * All four fields are primitive ints, so a key missing from the JSON leaves its field at 0
     * rather than null.
     */
    @SerializedName("startState")
    private int startState;
    @SerializedName("stopState")
    private int stopState;
    @SerializedName("startFanLevel")
    private int startFanLevel;
    @SerializedName("stopFanLevel")
    private int stopFanLevel;

    public int getStartFanLevel() {
        return startFanLevel;
    }

    public int getStartState() {
        return startState;
    }

    public int getStopFanLevel() {
        return stopFanLevel;
    }

    public int getStopState() {
        return stopState;
    }

    public void setStartFanLevel(int startFanLevel) {
        this.startFanLevel = startFanLevel;
    }

    public void setStartState(int startState) {
        this.startState = startState;
    }

    public void setStopFanLevel(int stopFanLevel) {
        this.stopFanLevel = stopFanLevel;
    }

    public void setStopState(int stopState) {
        this.stopState = stopState;
    }
}
