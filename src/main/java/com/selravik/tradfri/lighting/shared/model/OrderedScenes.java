package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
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

    /** The scenes by creation time, those this order names first and in its order (SCENES_ORDER, saved when the list is dragged). */
    public List<Scene> sort(Collection<Scene> scenes) {
        ArrayList<Scene> sorted = new ArrayList<>(scenes);
        sorted.sort(Comparator.comparingLong(Scene::getCreatedAt));
        if (scenesIdList != null) {
            sorted.sort(Comparator.comparingInt(scene -> scenesIdList.contains(scene.getInstanceIdInt()) ? scenesIdList.indexOf(scene.getInstanceIdInt()) : Integer.MAX_VALUE));
        }
        return sorted;
    }
}
