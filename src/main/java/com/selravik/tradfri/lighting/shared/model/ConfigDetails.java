/*
 * Holds service URLs, a region, app links and an API key that Gson reads from JSON under
 * upper-case keys. Most fields are plain strings with a getter, and only some have setters as
 * well. The API key is stored exactly as received and has two readers: one returns it raw and one
 * passes it through CommonHelpers.decrypt on each call.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import app.layout.CommonHelpers;

public class ConfigDetails {

    /**
     * Java field names often differ from their JSON keys; for example, cognitoIdPostUrl is read
     * from INTEGRATION_RESOURCE_API_URL and deepLinkUrl from GH_DEEP_LINK, so trace a key by its
     * SerializedName value rather than by the field name.
     */
    @SerializedName("COGNITO_ID_API_URL")
    private String cognitoIdUrl;

    @SerializedName("CERTIFICATE_API_URL")
    private String certificateUrl;

    @SerializedName("IOT_ENDPOINT")
    private String iotEndpoint;

    @SerializedName("INTEGRATION_RESOURCE_API_URL")
    private String cognitoIdPostUrl;

    @SerializedName("GH_DEEP_LINK")
    private String deepLinkUrl;

    @SerializedName("INTEGRATION_STATUS")
    private String integrationStatusUrl;

    @SerializedName("PASS_CODE")
    private String passCodeUrl;

    @SerializedName("REGION")
    private String region;


    /**
     * The ENABLE_ entries are held as strings like the URL fields, not as booleans, and no parsing
     * of their content happens here.
     */
    @SerializedName("ENABLE_ALEXA_LINK")
    private String enableAlexaLinkUrl;

    @SerializedName("ALEXA_APP_LINK")
    private String alexaAppLink;

    @SerializedName("ENABLE_GH_LINK")
    private String enableGoogleHomeLinkUrl;

    @SerializedName("CLIENT_ID_API_URL")
    private String clientIdUrl;

    @SerializedName("COGNITO_ID_GH_API_URL")
    private String cognitoIdGHUrl;

    /**
     * The class has an implicit no-argument constructor, so this initializer runs when Gson builds
     * an instance and apiKey is an empty string rather than null when API_KEY is missing; an
     * explicit JSON null still overwrites it.
     */
    @SerializedName("API_KEY")
    private String apiKey = "";

    private static final String COGNITO_ID_API = "COGNITO_ID_API_URL";

    private static final String COGNITO_ID_GH_API_URL = "COGNITO_ID_GH_API_URL";

    private static final String CERTIFICATE_API = "CERTIFICATE_API_URL";

    private static final String PASS_CODE_API_URL = "PASS_CODE";

    private static final String COUNTRY_CODE = "COUNTRY_CODE";

    private static final String IOT_ENDPOINT = "IOT_ENDPOINT";

    private static final String COGNITO_ID_POST_URL = "INTEGRATION_RESOURCE_API_URL";

    private static final String API_KEY = "API_KEY";

    private static final String GOOGLE_HOME_DEEP_LINK_URL = "GH_DEEP_LINK";

    private static final String INTEGRATION_STATUS_API_URL = "INTEGRATION_STATUS";

    private static final String REGION = "REGION";

    private static final String ENABLE_ALEXA_LINK = "ENABLE_ALEXA_LINK";

    private static final String ALEXA_APP_LINK = "ALEXA_APP_LINK";

    private static final String CLIENT_ID_API = "CLIENT_ID_API_URL";

    private static final String ENABLE_GH_LINK = "ENABLE_GH_LINK";

    public String getCognitoIdGHUrl() {
        return cognitoIdGHUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getEnableAlexaLinkUrl() {
        return enableAlexaLinkUrl;
    }

    public String getEnableGoogleHomeLinkUrl() {
        return enableGoogleHomeLinkUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getCognitoIdUrl() {
        return cognitoIdUrl;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getPassCodeUrl() {
        return passCodeUrl;
    }

    public String getIotEndpoint() {
        return iotEndpoint;
    }

    public String getCognitoIdPostUrl() {
        return cognitoIdPostUrl;
    }

    /**
     * Returns the stored value unchanged; setApiKey accepts this same form, so copying a key
     * through this pair never decrypts it.
     */
    public String getActualApiKey() {
        return apiKey;
    }

    /**
     * Calls CommonHelpers.decrypt on every read and caches nothing, so the apiKey field itself is
     * never altered by reading it.
     */
    public String getApiKey() {
        return CommonHelpers.decrypt(apiKey);
    }

    public String getIntegrationStatusUrl() {
        return integrationStatusUrl;
    }

    public String getAlexaAppLink() {
        return alexaAppLink;
    }

    /**
     * Stores the value as given, with no encryption applied, and getApiKey will later decrypt
     * whatever is stored here.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAlexaAppLink(String alexaAppLink) {
        this.alexaAppLink = alexaAppLink;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPassCodeUrl(String passCodeUrl) {
        this.passCodeUrl = passCodeUrl;
    }

    public void setEnableAlexaLinkUrl(String enableAlexaLinkUrl) {
        this.enableAlexaLinkUrl = enableAlexaLinkUrl;
    }

    public void setEnableGoogleHomeLinkUrl(String enableGoogleHomeLinkUrl) {
        this.enableGoogleHomeLinkUrl = enableGoogleHomeLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setCognitoIdPostUrl(String cognitoIdPostUrl) {
        this.cognitoIdPostUrl = cognitoIdPostUrl;
    }

    public void setIntegrationStatusUrl(String integrationStatusUrl) {
        this.integrationStatusUrl = integrationStatusUrl;
    }
}
