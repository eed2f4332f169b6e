/*
 * Plain Gson-mapped holder for a start and stop state, a shuffle flag, a count and a
 * multiple-household flag; unlike the log models it takes no Context and extends nothing.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class SyladexDataModel {
    /**
     * The string states stay null until set, while the boolean and int fields default to false and
     * 0, so a missing JSON key reads the same as an explicit false or 0.
     */
    @SerializedName("startState")
    private String startState;
    @SerializedName("stopState")
    private String stopState;
    @SerializedName("shuffle")
    private boolean shuffle;
    @SerializedName("count")
    private int count;
    @SerializedName("multipleHousehold")
    private boolean multipleHousehold;

    public int getCount() {
        return count;
    }

    public String getStartState() {
        return startState;
    }

    public String getStopState() {
        return stopState;
    }

    public boolean isMultipleHousehold() {
        return multipleHousehold;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setCount(int _count) {
        count = _count;
    }

    public void setMultipleHousehold(boolean _multipleHousehold) {
        multipleHousehold = _multipleHousehold;
    }

    public void setShuffle(boolean _shuffle) {
        shuffle = _shuffle;
    }

    public void setStartState(String _startState) {
        startState = _startState;
    }

    public void setStopState(String _stopState) {
        stopState = _stopState;
    }
}
