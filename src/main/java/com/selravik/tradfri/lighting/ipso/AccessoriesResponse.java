/*
 * Named list of HSAccessory, giving a concrete type for a whole accessory array.
 */
package com.selravik.tradfri.lighting.ipso;

import java.util.ArrayList;

public class AccessoriesResponse extends ArrayList<HSAccessory> {

}
