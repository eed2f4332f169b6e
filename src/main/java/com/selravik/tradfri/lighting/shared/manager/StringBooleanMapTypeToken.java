/*
 * Gson TypeToken that captures Map<String, Boolean> for deserialization.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringBooleanMapTypeToken extends TypeToken<Map<String, Boolean>> {
    public StringBooleanMapTypeToken() {}
}
