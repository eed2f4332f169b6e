/*
 * Gson exclusion rule that keeps only fields whose @SerializedName value appears in the given
 * list, so only those named fields are serialized or deserialized; classes are never skipped.
 */
package com.selravik.tradfri.lighting.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is the class responsible for exclusion strategy
 * ExclusionStrategy implementation
 */
public class FrevkensExclusionStrategy implements ExclusionStrategy {

    private List<String> annotations;

    public FrevkensExclusionStrategy(List<String> annotations) {
        this.annotations = annotations;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // Skipping is the default, so a null field, a field without @SerializedName, or a null or
        // empty list leaves this true.
        boolean returnVal = true;
        if (fieldAttributes != null) {
            if (fieldAttributes.getAnnotation(SerializedName.class) != null) {
                String value = fieldAttributes.getAnnotation(SerializedName.class).value();
                if (annotations != null && !annotations.isEmpty()) {
                    // The match is exact and case-sensitive on the annotation's primary value, not
                    // its alternates.
                    if (annotations.contains(value)) {
                        returnVal = false;
                    }
                }
            }
        }
        return returnVal;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }
}
