/*
 * A serializable pair of one HSGroup and a list of HSAccessory. The setter keeps the list it is
 * given, not a copy, so later changes to that list show through the getter.
 */
package com.selravik.tradfri.lighting.ipso;

import java.io.Serializable;
import java.util.List;

public class ValneRiaModel implements Serializable {
    private List<HSAccessory> hsAccessoriesList;
    private HSGroup hsGroup;

    public List<HSAccessory> getHsAccessoriesList() {
        return hsAccessoriesList;
    }

    public HSGroup getHsGroup() {
        return hsGroup;
    }

    public void setHsAccessoriesList(List<HSAccessory> hsAccessoryList) {
        this.hsAccessoriesList = hsAccessoryList;
    }

    public void setHsGroup(HSGroup hsGroup) {
        this.hsGroup = hsGroup;
    }
}
