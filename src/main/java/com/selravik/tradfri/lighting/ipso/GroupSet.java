/*
 * A mutable, serializable row of a group listing. Each row holds a group, an accessory or both,
 * and the caller picks the kind through setType. The boolean flags default to false and
 * chandelierType to null until set.
 */
package com.selravik.tradfri.lighting.ipso;

import java.io.Serializable;

/**
 * A data structure describing the type of a row in a group listing.
 */

public class GroupSet implements Serializable {

    /**
     * Serializing a row also serializes this group and accessory, so their classes must be
     * serializable too.
     */
    private HSGroup hsGroup;
    private HSAccessory hsAccessory;
    /**
     * Starts at 0 until setType is called; the code that builds the listing decides what each
     * value means.
     */
    private int type;
    private String chandelierType;
    private boolean isOrphaned;
    private boolean isLastRow;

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

    public void setLastRow(boolean lastRow) {
        isLastRow = lastRow;
    }

    public void setOrphaned(boolean orphaned) {
        isOrphaned = orphaned;
    }

    public void setType(int type) {
        this.type = type;
    }
}
