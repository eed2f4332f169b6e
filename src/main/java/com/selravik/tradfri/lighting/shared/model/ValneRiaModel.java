/*
 * Serializable pairing of one HSGroup with a list of HSAccessory objects; the accessors store and
 * return the same references without copying.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.io.Serializable;
import java.util.List;

/**
 * This is to contain the accessories list and group information
 * <p/>
 */
public class ValneRiaModel implements Serializable {

    /**
     * A caller that changes the returned list changes it for every holder of this model, and the
     * list is null until set.
     */
    private List<HSAccessory> hsAccessoriesList;
    private HSGroup hsGroup;

    public List<HSAccessory> getHsAccessoriesList() {
        return hsAccessoriesList;
    }

    public HSGroup getHsGroup() {
        return hsGroup;
    }

    public void setHsAccessoriesList(List<HSAccessory> hsAccessoriesList) {
        this.hsAccessoriesList = hsAccessoriesList;
    }

    public void setHsGroup(HSGroup hsGroup) {
        this.hsGroup = hsGroup;
    }
}
