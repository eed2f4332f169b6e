/*
 * A list of HSAccessory items with no members of its own.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.util.ArrayList;

public class AccessoriesResponse extends ArrayList<HSAccessory> {

}
