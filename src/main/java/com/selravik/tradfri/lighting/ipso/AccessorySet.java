/*
 * One row of an accessory listing. Its type is one of the three constants, and the other final
 * fields are fixed in the constructor. The two chandelier fields are left out of the constructor
 * and are set afterwards through their setters. Until then they stay false and 0.
 */
package com.selravik.tradfri.lighting.ipso;

/**
 * A data structure describing the type of a row in an accessory listing.
 */

public class AccessorySet {

    /**
     * Allowed values for type, which the listing uses to tell rows apart.
     */
    public static final int ACCESSORY_VIEW = 0;
    public static final int ACCESSORY_GROUP = 1;
    public static final int CHANDELIER_HEADER = 2;

    public final int type;
    public final String accessoriesType, name, version;
    public final int count;
    public final boolean broken;
    public final int updateState;
    public final HSAccessory accessory;

    //Position of this accessory within its chandelier
    private int chandelierAccPos;
    /**
     * Stays false until setChandelierAccessory is called; the constructor never sets it.
     */
    private boolean isChandelierAccessory;

    /**
     * accessory may be any HSAccessory, including null for group or header rows; the constructor
     * stores it as given.
     */
    public AccessorySet(HSAccessory acc, int type, String accessoriesType, String name,
                        String version, int count, boolean broken,
                        int updateState) {
        this.type = type;
        this.accessoriesType = accessoriesType;
        this.name = name;
        this.version = version;
        this.count = count;
        this.broken = broken;
        this.updateState = updateState;
        this.accessory = acc;
    }

    public int getChandelierAccPos() {
        return chandelierAccPos;
    }

    public boolean isChandelierAccessory() {
        return isChandelierAccessory;
    }

    public void setChandelierAccPos(int chandelierAccPos) {
        this.chandelierAccPos = chandelierAccPos;
    }

    public void setChandelierAccessory(boolean chandelierAccessory) {
        isChandelierAccessory = chandelierAccessory;
    }
}
