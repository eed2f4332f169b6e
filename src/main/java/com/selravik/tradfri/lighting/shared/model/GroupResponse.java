package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.ArrayList;

/**
 * Helper class used to wrap a raw JSON group response as a list of groups.
 * <p/>
 */
public class GroupResponse extends ArrayList<HSGroup> {
}
