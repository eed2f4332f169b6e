/*
 * Pairs an instance id with a dimmer level held either as an int or as a float.
 */
package com.selravik.tradfri.lighting.shared.model;

import java.io.Serializable;

public class AccessoryDimmerModel implements Serializable {

    private int dimmer;

    private float dimmerFloat;

    private int instanceId;

    public AccessoryDimmerModel(int instanceId, int dimmer) {
        this.instanceId = instanceId;
        this.dimmer = dimmer;
    }

    /**
     * Each constructor sets only one of the two level fields and leaves the other at its default
     * of 0, so read the getter that matches the constructor used.
     */
    public AccessoryDimmerModel(int instanceId, float dimmerFloat) {
        this.instanceId = instanceId;
        this.dimmerFloat = dimmerFloat;
    }

    public int getDimmer() {
        return dimmer;
    }

    public float getDimmerFloat() {
        return dimmerFloat;
    }

    public int getInstanceId() {
        return instanceId;
    }
}
