/*
 * Serializable holder that pairs an HSGroup and an HSAccessory with an int type, a chandelier type
 * string and last-row and orphaned flags, all set and read through plain accessors. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and adding
 * or removing a field breaks reading instances stored before the change.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.io.Serializable;

/**
 * Class to hold Group Data, both the group instance and it's corresponding devices
 * <p/>
 */
public class GroupSet implements Serializable {
    /**
     * The type code is stored as given; this class defines no allowed values and checks none.
     */
    private int type;
    private HSGroup hsGroup;
    private HSAccessory hsAccessory;
    private String chandelierType;
    private boolean isLastRow;
    private boolean isOrphaned;

    public String getChandelierType() {
        return chandelierType;
    }

    public HSAccessory getHsAccessory() {
        return hsAccessory;
    }

    public HSGroup getHsGroup() {
        return hsGroup;
    }

    public int getType() {
        return type;
    }

    public boolean isLastRow() {
        return isLastRow;
    }

    public boolean isOrphaned() {
        return isOrphaned;
    }

    public void setChandelierType(String chandelierType) {
        this.chandelierType = chandelierType;
    }

    public void setHsAccessory(HSAccessory hsAccessory) {
        this.hsAccessory = hsAccessory;
    }

    public void setHsGroup(HSGroup hsGroup) {
        this.hsGroup = hsGroup;
    }

    public void setLastRow(boolean isLastRow) {
        this.isLastRow = isLastRow;
    }

    public void setOrphaned(boolean isOrphaned) {
        this.isOrphaned = isOrphaned;
    }

    public void setType(int type) {
        this.type = type;
    }

}
