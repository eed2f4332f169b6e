/*
 * Serializable item holding an accessory list, a single accessory, a group, an int type code, an
 * instanceId and a last flag. Equality and hashing use only instanceId, so two sets with different
 * types or contents but the same instanceId count as equal and collapse to a single entry in a
 * HashSet or as a HashMap key.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.io.Serializable;
import java.util.List;

/**
 * POJO class to hold accessory or group information based on the type parameter
 * <p/>
 */
public class ValneRiaSet implements Serializable {

    /**
     * These codes are distinct and each value from 0 to 21 appears once, though not in declaration
     * order, so a new code needs an unused value such as 22.
     */
    public static final int BLANK_VIEW = 0;
    public static final int GROUP_VIEW = 1;
    public static final int GROUP_VIEW_WITH_NO_OUTPUT = 2;
    public static final int ACCESSORY_VIEW = 3;
    public static final int CHANDELIER_VIEW = 4;
    public static final int BLIND_GROUP_VIEW = 5;
    public static final int BLIND_ACCESSORY_VIEW = 6;
    public static final int BLIND_GROUP_VIEW_WITH_NO_OUTPUT = 7;
    public static final int BLIND_GROUP_VIEW_WITH_OUTPUT = 8;
    public static final int GROUP_WITH_CONTROL_OUTLET = 9;
    public static final int CONTROL_OUTLET_ACCESSORY_VIEW = 10;
    public static final int GROUP_WITH_SINGLE_CONTROL_OUTLET = 16;

    public static final int HOME_VIEW_WITH_NO_LIGHTS = 11;
    public static final int HOME_VIEW_WITH_NO_SYLADEX = 12;
    public static final int HOME_VIEW_WITH_NO_DEVICES = 13; //home view with no devices in gateway

    public static final int INTRODUCTION_SCENES_VIEW = 14; //Scenes tab with introduction card for a user
    public static final int SCENES_VIEW = 15; //Scenes tab
    public static final int TIMER_ERROR_VIEW = 20;

    public static final int STV_GROUP_VIEW = 17;
    public static final int SINGLE_STV_GROUP_VIEW = 19;
    public static final int STV_ACCESSORY_VIEW = 18;

    public static final int VERSION_UPDATE_VIEW = 21;

    private List<HSAccessory> accessoryList;
    private HSAccessory hsAccessory;
    private HSGroup hsGroup;
    private int type;
    private String instanceId;
    private boolean last;

    /**
     * Two different objects are equal only when both are exactly ValneRiaSet, since subclasses
     * fail the getClass check, and both instanceIds are equal and non-null; with a null instanceId
     * an object equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ValneRiaSet that = (ValneRiaSet) o;
        return instanceId != null && instanceId.equals(that.instanceId);
    }

    public List<HSAccessory> getAccessoryList() {
        return accessoryList;
    }

    public HSAccessory getHsAccessory() {
        return hsAccessory;
    }

    public HSGroup getHsGroup() {
        return hsGroup;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Derived from instanceId alone to match equals, so instanceId must be set before hashing;
        // for an instanceId whose hashCode is 97, the result is 31 * 17 + 97 = 624.
        int hash = 17;
        hash = 31 * hash + instanceId.hashCode();
        return hash;
    }

    public boolean isLast() {
        return last;
    }

    public void setAccessoryList(List<HSAccessory> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public void setHsAccessory(HSAccessory hsAccessory) {
        this.hsAccessory = hsAccessory;
    }

    public void setHsGroup(HSGroup hsGroup) {
        this.hsGroup = hsGroup;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setType(int type) {
        this.type = type;
    }
}
