/*
 * Named list of SmartTask, giving a concrete type for a whole smart task array.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.ArrayList;

public class SmartTaskResponse extends ArrayList<SmartTask> {

}
