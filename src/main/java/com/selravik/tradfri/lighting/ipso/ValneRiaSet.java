/*
 * One listing row holding a group, a single accessory or an accessory list, with type naming
 * which. Identity rests only on instanceId: equals and hashCode ignore every other field.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.List;

/**
 * A model Object describing the type of a row in a listing. This may contain either the Group or
 * the Accessory information; rows are identified by their instance id.
 */
public class ValneRiaSet {

    /**
     * Allowed values for type; type stays 0, the group value, until setType is called.
     */
    public static final int GROUP_VIEW = 0;
    public static final int ACCESSORY_VIEW = 1;
    public static final int CHANDELIER_VIEW = 2;
    private List<HSAccessory> accessoryList;
    private HSGroup hsGroup;
    private HSAccessory hsAccessory;
    private int type;

    private String instanceId;

    /**
     * Two distinct rows are equal only when both have the same non-null instanceId. A row whose
     * instanceId is null equals only itself.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValneRiaSet that = (ValneRiaSet) o;

        return that.instanceId != null && that.instanceId.equals(instanceId);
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

    /**
     * 31 * 17 is 527, the result for a null id. For instanceId "1", whose hash is 49, the result
     * is 576.
     */
    @Override
    public int hashCode() {
        return 31 * 17 + (instanceId == null ? 0 : instanceId.hashCode());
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

    /**
     * Changing the id changes equals and hashCode, so set it before putting the row into a
     * hash-based collection.
     */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
