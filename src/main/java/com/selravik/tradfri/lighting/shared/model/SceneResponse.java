/*
 * Concrete list of Scene objects; the subclass keeps its element type readable at runtime.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;

public class SceneResponse extends ArrayList<Scene> {

}
