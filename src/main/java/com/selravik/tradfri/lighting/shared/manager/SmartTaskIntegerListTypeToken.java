/*
 * Gson TypeToken capturing CopyOnWriteArrayList<Integer> so element types survive deserialization.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

class SmartTaskIntegerListTypeToken extends TypeToken<CopyOnWriteArrayList<Integer>> {
    public SmartTaskIntegerListTypeToken() {}
}
