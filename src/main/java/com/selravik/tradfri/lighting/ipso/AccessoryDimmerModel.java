/*
 * Serializable pair of an instance id and a dimmer value, both fixed at construction with no
 * setters.
 */
package com.selravik.tradfri.lighting.ipso;

import java.io.Serializable;

public class AccessoryDimmerModel implements Serializable {
    private int instanceId;
    private int dimmer;

    public AccessoryDimmerModel(int instanceId, int dimmer) {
        this.instanceId = instanceId;
        this.dimmer = dimmer;
    }

    public int getDimmer() {
        return dimmer;
    }

    public int getInstanceId() {
        return instanceId;
    }
}
