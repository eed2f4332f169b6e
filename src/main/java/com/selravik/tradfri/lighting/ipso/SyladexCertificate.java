/*
 * Holds credential strings and two PEM certificate texts, each field tied to a numeric JSON key
 * through Gson SerializedName. The two certificate fields start with built-in PEM blocks while the
 * other six start null; getters and setters read and replace fields directly with no checks, and
 * toString prints all eight. Because Gson creates the object through the implicit no-argument
 * constructor, those initializers run first, so a JSON document without key 9111 or 9112 leaves
 * the built-in text in place and only keys that are present overwrite it.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Silences unused-member warnings across the class's fields and accessors.
 */
@SuppressWarnings("unused")
public class SyladexCertificate implements Serializable {

    /**
     * Stays null until set or read from key 9113; Gson leaves null fields out of its output by
     * default, and toString prints a null here as apiKey='null'.
     */
    @SerializedName(value = "9113")
    private String apiKey;

    @SerializedName(value = "9140")
    private String authCode;

    @SerializedName(value = "9142")
    private String clientId;

    @SerializedName(value = "9143")
    private String clientSecretKey;

    /**
     * Default is one complete PEM block: a BEGIN CERTIFICATE line, base64 lines joined with \n, an
     * END CERTIFICATE line and a trailing newline. A replacement through JSON key 9111 or
     * setCurrentCertificate is stored verbatim, with no format check.
     */
    @SerializedName(value = "9111")
    private String currentCertificate =
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIFtDCCA5ygAwIBAgIJAIJZ+U9P3EnwMA0GCSqGSIb3DQEBBQUAMGcxCzAJBgNV\n" +
                    "BAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1TYW50YSBCYXJi\n" +
                    "YXJhMRMwEQYDVQQKEwpTb25vcywgSW5jMRYwFAYDVQQDEw1Tb25vcyBSb290IENB\n" +
                    "MB4XDTE0MDQwMzE0NTYyNVoXDTM1MDcwMjE0NTYyNVowZzELMAkGA1UEBhMCVVMx\n" +
                    "EzARBgNVBAgTCkNhbGlmb3JuaWExFjAUBgNVBAcTDVNhbnRhIEJhcmJhcmExEzAR\n" +
                    "BgNVBAoTClNvbm9zLCBJbmMxFjAUBgNVBAMTDVNvbm9zIFJvb3QgQ0EwggIiMA0G\n" +
                    "CSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDZLNjzTxkMsuc2fVr7iW1ySQFd2Tba\n" +
                    "0mtVAj8dNl7jy+qwPmCROCiy+YL35rn4ECBQKaxfesPBaXtmpRy/wyEibgaR0+qS\n" +
                    "AKmFYh3NNkEcz0Kf84vwSVhcZbhN25l1KROh4UY48/FEPcs9IAwmpkWlRSRj4E0U\n" +
                    "v1rzmYXzL40J8NdqbhImU1cS7vmA9SKuyAXtDBQ8glUZ7EY5qtTcSEus3nUgxdnN\n" +
                    "wae+XRLsD0q6r/HWG1k9TzrKGynX6Usa5iNHXhw081lnNtNeMGaRH5VFi/KLMspQ\n" +
                    "4wMHKMrsjyGD7hetygU0nd60ljrty1/vtckXDyTbAifl5s62rcL1GGgaUHFOdThP\n" +
                    "w4vJLUJDL26hIHT6+Ear+8fcN1BCllYdM7BiaMnzKB5eWMXJ1MCDWuCsz12Kfqlg\n" +
                    "TmwTTDgoxPtnB+JB+AgcMUPPtLsclTmPG80dOr95AtZ3+K0SkgvHnLokt8Y8oiJw\n" +
                    "W9gcvXe/Z2kBY0P+LopqPO/EdeiWFSs8kmnd+d+PFy310IvGb8yXBxCxHIk4rV0L\n" +
                    "tTSpm7aiLd77LlvvRcfP05Y0dXLNC88MPX/pfMR1kCgltYXzfxQ2qHeKj4zG+fT3\n" +
                    "X7+LGo+ORjtBXHqC6rHL+lQTE+LGXmebAZHYDeaNkuV0EmJotLuiMPhnCVbQBM0r\n" +
                    "HLMe4+mJ9q3d2wIDAQABo2MwYTAdBgNVHQ4EFgQUyWU9XAcxfCQfdHgEDqmMJ73E\n" +
                    "OikwHwYDVR0jBBgwFoAUyWU9XAcxfCQfdHgEDqmMJ73EOikwDwYDVR0TAQH/BAUw\n" +
                    "AwEB/zAOBgNVHQ8BAf8EBAMCAf4wDQYJKoZIhvcNAQEFBQADggIBAFMy1mTcvImm\n" +
                    "FeJ5SSIFspzibe37ArGRWVuGf1yS6/36o3/J/en7fqb98iy8ufTSfrfEm40Nsx2P\n" +
                    "2k4afrYWlE67W2i+wNLD/Ee5Ik9kbF+eowEyXbyMh3/8J93nimX+CIZUt3kqlGLx\n" +
                    "cZFXT6MPEzKgrIRhF04ZKBzJUdjOCpyvuNiwek/4q4ArWJXjyImixxBIkOk8HUGS\n" +
                    "lnW9qzgB8mlqDX6vCoFIL9/HNTshxesFaVI+rdR1suDWzsImIv3VKVWTuNIwLlyN\n" +
                    "8R/2sxppR3fcNLjMl7KkCX4C1CRwsZtjKFmV0VYxmiRy5PeF/qHz+lY4+ugGcGY8\n" +
                    "gDhb0ynl5WSfa8jVe0fAUaIlAxVWgxuEd1jjDVrrGb4BWq9Q6mhquK9+i2OU8zmA\n" +
                    "GrWIy+y9m+cbCka4wFPoLMytTSsZJHn4YqKOaaZyFAH877YSCmg3BMnUZTPqivOC\n" +
                    "i4XZQ36tXJHTJxVSDzpIafv/qx+16hYXsL7IbPfmlyZ4yQKXZiBPeRDHIZ51gTgG\n" +
                    "n6lYG+zhq9T18TFNChv2HUZIArr5OUT/nYB9MZsXiAYIhZYAZyp63xSpQfwfSSwY\n" +
                    "mQ0acS5PBwLST1YahX55/sckG2LxzTEN+U0TkDZVENJ3QzkdxN1pKS3c/b2POoKG\n" +
                    "QCeQRFBKd8BwcEbUNE2A3+kl4+lFp31t\n" +
                    "-----END CERTIFICATE-----\n";

    /**
     * A second, separate PEM block in the same layout as currentCertificate, so both fields hold
     * different certificates at once; key 9112 or setFutureCertificate replaces it. Setting it to
     * null discards the built-in text for that instance, and the getter then returns null.
     */
    @SerializedName(value = "9112")
    private String futureCertificate =
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIGUzCCBDugAwIBAgIJAN526bolv8HvMA0GCSqGSIb3DQEBCwUAMIGVMQswCQYD\n" +
                    "VQQGEwJVUzETMBEGA1UECAwKQ2FsaWZvcm5pYTEWMBQGA1UEBwwNU2FudGEgQmFy\n" +
                    "YmFyYTETMBEGA1UECgwKU29ub3MsIEluYzEWMBQGA1UECwwNU29ub3MgRGV2aWNl\n" +
                    "czEsMCoGA1UEAwwjU29ub3MgRGV2aWNlIEF1dGhlbnRpY2F0aW9uIFJvb3QgQ0Ew\n" +
                    "IBcNMTUxMDA1MDE1MDM4WhgPMjA1NTA5MjUwMTUwMzhaMIGVMQswCQYDVQQGEwJV\n" +
                    "UzETMBEGA1UECAwKQ2FsaWZvcm5pYTEWMBQGA1UEBwwNU2FudGEgQmFyYmFyYTET\n" +
                    "MBEGA1UECgwKU29ub3MsIEluYzEWMBQGA1UECwwNU29ub3MgRGV2aWNlczEsMCoG\n" +
                    "A1UEAwwjU29ub3MgRGV2aWNlIEF1dGhlbnRpY2F0aW9uIFJvb3QgQ0EwggIiMA0G\n" +
                    "CSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQCYP0pOHXxJNjApEW1sl1pXZmty0HAI\n" +
                    "nDAO75u1wyazBmgtReQVK+OSrW3nm1obhZIaZy7tsz7oEgVI79pPwFSeEa9wsoaG\n" +
                    "5UzfiasSu5rsf+s5yGL7nnN658nNEIVDZAJdh6FAXzIt2TsvBqYp7HdO66ZBEBb9\n" +
                    "UK5848WlbQnLFyab4ZihuCHklxVzeOsalLDiQWdXhmM9GHar/gy9rufKvmSwlXPi\n" +
                    "hhU5KgwoK9rW9pIb8bAbTT3uiRfQh8SmH041CT28YXSDKLvPnja8xbigIVG0r8Fo\n" +
                    "w9L7F7az4lW1OaIuszNbejUjd+9yw4fBHeg9cEwcrkqkklIrtpjyDIpwN8dBf7Ff\n" +
                    "kUBQhHlbQyX37PsCl8pbpKsMrEvjDbTJW893slmIjnf0XLYqAr+JOsKZDs9VQRED\n" +
                    "mJJAUWKKz9H1J/Ed+rId7OGmAD1DeWDnHsgszU+38eS6Tcscdiuor+R94Wb+mSGg\n" +
                    "VL6rWWsLTW4lbmcYcKYCt5KMycr8bVw4kDxHKJmZVqcug7GfyMpcy8alE9NgswaM\n" +
                    "SNMpKPL/XABmvcLmd3O1xr15m5USrkdva1U/O90PLu73H1Uw/qGjx6KBKjygRDPl\n" +
                    "grLRGBv+yHd3+5u0ztCD5Ag9R9xTxq5Pep/UwA4XTAZbsuOddH2lg+3iMYsDubEq\n" +
                    "SmKdWDDK+W0zGwIDAQABo4GhMIGeMA8GA1UdEwEB/wQFMAMBAf8wHQYDVR0OBBYE\n" +
                    "FPKs3CiyYmhuy6zGRmirXT9ti4IRMB8GA1UdIwQYMBaAFPKs3CiyYmhuy6zGRmir\n" +
                    "XT9ti4IRMA4GA1UdDwEB/wQEAwIBBjA7BgNVHR8ENDAyMDCgLqAshipodHRwOi8v\n" +
                    "Y2VydHMud3Muc29ub3MuY29tL2NlcnRzL2RldmljZS9jcmwwDQYJKoZIhvcNAQEL\n" +
                    "BQADggIBAA/ISAUd1IKddANWy5MgqRCwJYWtGOriFqp9GcvPbrLUz6SfJ86lZCFz\n" +
                    "4GSrTSKQICXVaGuLOnC7fQMiBTbq9R7eKih5hrQZz8O/LqvobgLUNMzS1ahvgqx8\n" +
                    "Yz0avj6T4//MKQSd4mt5wS6b3zCl7AZwtwA9drCcoAyUegl2/Pp4DoIRm9w91POL\n" +
                    "GurgSmHJ8D+8GZwyi5V9LWuvaglI97MzzmisgxRerkOEXFlT4fM6nT70bk39bFhK\n" +
                    "CQZmrRigrYA0A1rHemt0xr1YtdUkK3Uyu1yvSScXguIq/H/SGnOtcCX/q6uOBHRO\n" +
                    "hKAxLscUgEQefLbGo2awMJGdheNIAyTMA3jjd1rLpAFPbDaMPfDM8Wkmu0/SrJob\n" +
                    "uBaHP/xDd5A47J0dv3enkFnuaYkt0w9qiiUzXQzk8h6Si5VQ65EyxLyU/xxRt7Bk\n" +
                    "vU5XbaL5lL8AvAJBxO4Az1a+aLY0gXJzSCvuOH+9pdhDBU2DBr6ji9eCAp1fjESd\n" +
                    "JG5kQlpYoDrr+BT4divD5Onnq6OY3l2iVQW8V5JzELtn+YXjekjxrRTUKB+AJe3o\n" +
                    "PCBKkzssZY5+sXEQVIVXoRMk4xivZXyidTPqNlNFGuz57N7Qi/okHYOzeBuTZZiQ\n" +
                    "lpUhu6Y8JTH5zRGs/zdwXTIDbB0hQyoDHlIRcHcP6Ywg4Y6C+OL7\n" +
                    "-----END CERTIFICATE-----\n";

    /**
     * Stored as a plain String; nothing here parses or validates it as a URL.
     */
    @SerializedName(value = "9141")
    private String redirectUrl;

    @SerializedName(value = "9114")
    private String secretKey;

    public String getApiKey() {
        return apiKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecretKey() {
        return clientSecretKey;
    }

    /**
     * Returns the built-in PEM text until a setter or deserialization changes it, as a String
     * rather than a parsed certificate object.
     */
    public String getCurrentCertificate() {
        return currentCertificate;
    }

    public String getFutureCertificate() {
        return futureCertificate;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setApiKey(final String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecretKey(final String clientSecretKey) {
        this.clientSecretKey = clientSecretKey;
    }

    /**
     * Replaces the text as given, null included; the initializer never runs again for this
     * instance, so the built-in block cannot be restored from here.
     */
    public void setCurrentCertificate(final String currentCertificate) {
        this.currentCertificate = currentCertificate;
    }

    public void setFutureCertificate(final String futureCertificate) {
        this.futureCertificate = futureCertificate;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSecretKey(final String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        // Lists fields in a different order from their declarations: both certificates first, then
        // apiKey, secretKey, authCode, redirectUrl, clientId and clientSecretKey. Every value is
        // wrapped in single quotes and printed raw, so a null shows as 'null' and each certificate
        // spreads over many lines through its embedded newlines.
        return "SyladexCertificate{" +
                "currentCertificate='" + currentCertificate + '\'' +
                ", futureCertificate='" + futureCertificate + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", authCode='" + authCode + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", clientId='" + clientId + '\'' +
                ", clientSecretKey='" + clientSecretKey + '\'' +
                '}';
    }
}
