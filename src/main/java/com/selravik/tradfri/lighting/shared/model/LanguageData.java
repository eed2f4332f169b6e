/*
 * Immutable Gson-mapped record of one selectable language, holding its display name, language
 * code, country code and a default flag. The constructor sets these once and the getters read
 * them, under the JSON keys the annotations give rather than the field names.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class LanguageData {
    @SerializedName("languageName")
    private final String langName;
    @SerializedName("languageCode")
    private final String langCode;
    @SerializedName("countryCode")
    private final String countryCode;
    @SerializedName("default")
    private final boolean defaultLang;

    public LanguageData(String langName, String langCode, String countryCode, boolean defaultLang) {
        this.langName = langName;
        this.langCode = langCode;
        this.countryCode = countryCode;
        this.defaultLang = defaultLang;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLangName() {
        return langName;
    }

    public boolean isDefaultLang() {
        return defaultLang;
    }
}
