/*
 * Gson TypeToken that captures ArrayList<Integer> for generic deserialization.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerArrayListTypeToken extends TypeToken<ArrayList<Integer>> {
    public IntegerArrayListTypeToken() {}
}
