/*
 * Gson-annotated data classes describe one region's legal documents, each with a default language
 * and per-language privacy and consent texts. Privacy entries hold heading and description
 * sections, one consent text and links. Consent entries hold an introduction, a list of cookie
 * consents, analytics text and links. Links and ConsentText are used by both kinds of language
 * entry, so changing either affects both parts of the JSON. Each property is bound to its JSON key
 * by SerializedName, so renaming a Kotlin property keeps the key, but editing the annotation
 * string changes the wire format.
 */
package com.selravik.tradfri.lighting.shared.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class LegalDataModel(

    @SerializedName("region")
    var region: String,

    @SerializedName("documents")
    var documents: ArrayList<Documents> = arrayListOf()

) : Serializable {

    data class Documents(

        @SerializedName("name")
        var name: String,

        @SerializedName("default_language")
        var defaultLanguage: String,

        @SerializedName("privacy_languages")
        var privacyLanguages: ArrayList<PrivacyLanguages> = arrayListOf(),

        @SerializedName("consent_languages")
        var consentLanguages: ArrayList<ConsentLanguages> = arrayListOf()

    ) {
        /**
         * The JSON key privacy_consent is read into consentText, which is the same ConsentText
         * type used for cookie consents.
         */
        data class PrivacyLanguages(

            @SerializedName("code")
            var code: String? = null,

            @SerializedName("privacy_statement_text")
            var privacyStatementText: ArrayList<PrivacyStatementText> = arrayListOf(),

            @SerializedName("privacy_consent")
            var consentText: ConsentText? = null,

            @SerializedName("links")
            var links: ArrayList<Links> = arrayListOf()

        ) {
            data class PrivacyStatementText(
                @SerializedName("heading")
                var heading: String? = null,

                @SerializedName("description")
                var description: String? = null,

                )

        }

        data class ConsentLanguages(
            @SerializedName("code")
            var code: String? = null,

            @SerializedName("introduction")
            var introduction: String? = null,

            @SerializedName("cookie_consents")
            var cookieConsents: ArrayList<ConsentText> = arrayListOf(),

            @SerializedName("analytics_text")
            var analyticsText: String? = null,

            @SerializedName("links")
            var links: ArrayList<Links> = arrayListOf(),

            )

        data class Links(

            @SerializedName("title")
            var title: String? = null,

            @SerializedName("link")
            var link: String? = null,

            @SerializedName("is_open_outside")
            var isOpenOutside: Boolean? = null,

            @SerializedName("navigation_title")
            var navigationTitle: String? = null

        )

        /**
         * Yes and no labels with their descriptions; when built through the constructor, each
         * field starts as an empty string rather than null.
         */
        data class ConsentText(

            @SerializedName("consent_yes_text")
            var consentYesText: String? = "",

            @SerializedName("consent_yes_text_desc")
            var consentYesTextDesc: String? = "",

            @SerializedName("consent_no_text")
            var consentNoText: String? = "",

            @SerializedName("consent_no_text_desc")
            var consentNoTextDesc: String? = "",
        )

    }

}
