/*
 * Holds a list of integer IDs that Gson reads from and writes to the JSON key "9003"; the setter
 * stores the caller's list itself.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HSLink implements Serializable {

    @SerializedName("9003")
    private ArrayList<Integer> instanceIDs;

    public ArrayList<Integer> getInstanceIDs() {
        return instanceIDs;
    }

    public void setInstanceIDs(ArrayList<Integer> instanceIDs) {
        this.instanceIDs = instanceIDs;
    }
}
