/*
 * Named list of HSGroup, giving a concrete type for a whole group array.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.ArrayList;

public class GroupResponse extends ArrayList<HSGroup> {
}
