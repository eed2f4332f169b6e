/*
 * Gson TypeToken capturing HashMap<String, Boolean> for typed deserialization.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringBooleanHashMapTypeToken extends TypeToken<HashMap<String, Boolean>> {
    public StringBooleanHashMapTypeToken() {}
}
