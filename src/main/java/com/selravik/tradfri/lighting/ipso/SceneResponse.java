/*
 * Named list of Scene, giving a concrete type for a whole scene array.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.ArrayList;

public class SceneResponse extends ArrayList<Scene> {

}
