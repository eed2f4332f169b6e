package com.selravik.tradfri.lighting.shared.model;

import static org.junit.Assert.assertEquals;

import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The scene list order: the order the user dragged the list to, scenes created since then after it by creation time. */
public class OrderedScenesTest {
    private static Scene scene(int id, long createdAt) {
        Scene scene = new Scene();
        scene.setInstanceId(String.valueOf(id));
        scene.setCreatedAt(createdAt);
        return scene;
    }

    private static List<Integer> ids(List<Scene> scenes) {
        List<Integer> ids = new ArrayList<>();
        for (Scene scene : scenes) ids.add(scene.getInstanceIdInt());
        return ids;
    }

    @Test
    public void draggedOrderFirstThenNewScenesByCreationTime() {
        List<Scene> scenes = List.of(scene(7, 30), scene(3, 10), scene(12, 20), scene(20, 50), scene(15, 40));
        assertEquals(List.of(3, 12, 7, 15, 20), ids(new OrderedScenes().sort(scenes)));
        OrderedScenes dragged = new OrderedScenes();
        dragged.setScenesIdList(List.of(12, 7, 3, 99));
        assertEquals(List.of(12, 7, 3, 15, 20), ids(dragged.sort(scenes)));
    }
}
