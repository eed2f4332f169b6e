/*
 * Describes one row of an accessory list: its row type, display text, count, broken and update
 * flags, and the accessory it shows.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

public class AccessorySet {

    public static final int ACCESSORY_VIEW = 0;
    public static final int ACCESSORY_GROUP = 1;
    public static final int CHANDELIER_HEADER = 2;

    /**
     * Meant to hold ACCESSORY_VIEW, ACCESSORY_GROUP or CHANDELIER_HEADER; the constructor stores
     * whatever int it gets without checking it.
     */
    public final int type;
    public final String accessoriesType;
    public final String name;
    public final String version;
    public final int count;
    public final boolean broken;
    public final int updateState;
    public final HSAccessory accessory;
    /**
     * The two chandelier fields are the only mutable state; the constructor leaves them false and
     * 0 until their setters are called.
     */
    private boolean isChandelierAccessory;
    private int chandelierAccPos;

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

    public AccessorySet(HSAccessory accessory, int type, String accessoriesType, String name, String version,
                        int count, boolean broken, int updateState) {
        this.type = type;
        this.accessoriesType = accessoriesType;
        this.name = name;
        this.version = version;
        this.count = count;
        this.broken = broken;
        this.updateState = updateState;
        this.accessory = accessory;
    }
}
