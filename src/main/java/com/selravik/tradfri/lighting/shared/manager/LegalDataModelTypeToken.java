/*
 * Gson TypeToken that captures the LegalDataModel type for Gson parsing.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.shared.model.LegalDataModel;

class LegalDataModelTypeToken extends TypeToken<LegalDataModel> {
    public LegalDataModelTypeToken() {}
}
