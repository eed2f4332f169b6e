package com.selravik.tradfri.lighting.shared.model;

import java.util.List;

/**
 * Holds the scene id list exactly as passed in. The getter and setter share that same instance.
 */
public class OrderedScenes {
    private List<Integer> scenesIdList;

    public List<Integer> getScenesIdList() {
        return scenesIdList;
    }

    public void setScenesIdList(List<Integer> scenesIdList) {
        this.scenesIdList = scenesIdList;
    }
}
