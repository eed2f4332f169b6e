/*
 * Runs one of two HTTPS JSON POST requests, chosen by mode, and reports the result through the
 * controller's plugService requester. Mode 0 sends integrationType and region and, on HTTP 200,
 * expects passCode and expireIn and sends event 26. Every other mode sends integrationType and
 * gwUUID and, on 200, sends event 25 with a status, a same-user flag and optional app-link URLs.
 * Both branches use bearer authorization, a pinned-certificate gate with its own error code, event
 * 9 with an ERROR_TYPE for a non-200 reply, notifyFailure with "0_error" for caught exceptions,
 * and stream closing in finally.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.coap.UrlBuilder;
import app.analytics.Logger2;
import network.requests.IntegrationRequester;
import app.util.AppUtils;

public final class IntegrationRequestTask implements Runnable {
    public final String accessToken;
    public final String endpointUrl;
    public final String integrationType;
    /**
     * Only 0 is singled out; any other value, such as 1 or -1, runs the account-link check.
     */
    public final int mode;
    public final LightingController manager;
    public final String region;

    /**
     * The argument order follows mode 0. For other modes run reads region as the endpoint,
     * endpointUrl as the token and accessToken as the gateway UUID, so a caller passes (manager,
     * type, uuid, token, url, 1).
     */
    public IntegrationRequestTask(LightingController manager, String integrationType, String accessToken, String endpointUrl, String region, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.integrationType = integrationType;
        this.accessToken = accessToken;
        this.endpointUrl = endpointUrl;
        this.region = region;
    }

    @Override
    public final void run() {
        IntegrationRequester integrationRequester;
        DataOutputStream dataOutputStream;
        BufferedReader reader;
        // Mode 0 requests a pass code for the integration; any other mode checks the gateway's account link.
        switch (this.mode) {
            case 0: {
                String integrationType = this.integrationType;
                String region = this.region;
                String accessToken = this.accessToken;
                String endpointUrl = this.endpointUrl;
                LightingController apiManager = this.manager;
                // The requester is looked up on the controller when run executes.
                integrationRequester = apiManager.plugService;
                // Both streams start as null so the finally block closes only those that were
                // actually opened.
                dataOutputStream = null;
                reader = null;
                // An exception in this try is reported as failure 1709, as a refused request is.
                try {
                    Logger2.logTrace("xf.b");
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(
                            endpointUrl).openConnection();
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                    // Nothing is written unless isPinnedCertificate returns true; a false result
                    // raises error 13171 instead.
                    if (AppUtils.isPinnedCertificate(httpsURLConnection)) {
                        JSONObject request = new JSONObject();
                        request.put("integrationType", integrationType);
                        request.put("region", region);
                        // The stream is kept in the outer local so finally can close it even if
                        // the write throws.
                        dataOutputStream = new DataOutputStream(
                                httpsURLConnection.getOutputStream());
                        dataOutputStream.writeBytes(request.toString());
                        dataOutputStream.flush();
                        // The status is read only after the body has been flushed to the
                        // connection.
                        int responseCode = httpsURLConnection.getResponseCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("INTEGRATION_TYPE", integrationType);
                        request.toString();
                        Logger2.logDebug("xf.b");
                        // Only exactly 200 is success; any other status, such as 201, is handled
                        // as a refusal.
                        if (responseCode == HttpsURLConnection.HTTP_OK) {
                            reader = new BufferedReader(
                                    new InputStreamReader(httpsURLConnection.getInputStream(),
                                            Charset.defaultCharset()));
                            // The reply must be a JSON object; a body such as plain text makes the
                            // constructor throw JSONException.
                            JSONObject response = new JSONObject(
                                    AppUtils.readAllText(reader));
                            Logger2.logDebug("xf.b");
                            // Both keys are required. A missing or non-integer value throws
                            // JSONException, reported as failure 1709 instead of event 26.
                            int passCode = response.getInt("passCode");
                            int expireIn = response.getInt("expireIn");
                            Logger2.logDebug("xf.b");
                            // For example, {"passCode":482913,"expireIn":300} puts PASSCODE 482913
                            // and EXPIRE 300 next to INTEGRATION_TYPE.
                            bundle.putInt("PASSCODE", passCode);
                            bundle.putInt("EXPIRE", expireIn);
                            integrationRequester.callback.onResult(integrationRequester, 26, bundle);
                        } else {
                            reader = new BufferedReader(
                                    new InputStreamReader(httpsURLConnection.getErrorStream(),
                                            Charset.defaultCharset()));
                            // The error body is read and dropped, and unlike the link check no
                            // RESPONSE_PAYLOAD is added, so receivers get only ERROR_TYPE 1709 and
                            // INTEGRATION_TYPE.
                            AppUtils.readAllText(reader);
                            Logger2.logDebug("xf.b");
                            bundle.putInt("ERROR_TYPE", 1709);
                            integrationRequester.callback.onResult(integrationRequester, 9, bundle);
                        }
                    } else {
                        reader = null;
                        integrationRequester.notifyError(13171);
                    }
                } catch (UnknownHostException ignored) {
                    Logger2.logInfo("xf.b");
                    integrationRequester.notifyFailure(1709, integrationType, "0_error");
                } catch (JSONException ignored) {
                    Logger2.logInfo("xf.b");
                    integrationRequester.notifyFailure(1709, integrationType, "0_error");
                } catch (Exception ignored) {
                    Logger2.logInfo("xf.b");
                    integrationRequester.notifyFailure(1709, integrationType, "0_error");
                } finally {
                    // A failure while closing the output stream is only logged, so the outcome
                    // already reported stands.
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException ignored) {
                            Logger2.logInfo("xf.b");
                        }
                    }
                    UrlBuilder.closeQuietly(reader);
                }
                // Without this break, mode 0 would fall through and also run the link check.
                break;
            }
            default: {
                // In this mode the fields carry the gateway UUID, the access token and the endpoint in turn.
                String integrationType = this.integrationType;
                String endpointUrl = this.region;
                String accessToken = this.endpointUrl;
                String gatewayUuid = this.accessToken;
                LightingController apiManager = this.manager;
                integrationRequester = apiManager.plugService;
                dataOutputStream = null;
                reader = null;
                try {
                    Logger2.logTrace("xf.b");
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(
                            endpointUrl).openConnection();
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                    // A false certificate check here raises error 13170, so each request kind has
                    // its own code: 13170 for the link check, 13171 for the pass code and 13172
                    // for the auth code.
                    if (AppUtils.isPinnedCertificate(httpsURLConnection)) {
                        JSONObject request = new JSONObject();
                        request.put("integrationType", integrationType);
                        // The UUID comes from the field named accessToken, following the mapping
                        // given at the constructor.
                        request.put("gwUUID", gatewayUuid);
                        dataOutputStream = new DataOutputStream(
                                httpsURLConnection.getOutputStream());
                        dataOutputStream.writeBytes(request.toString());
                        dataOutputStream.flush();
                        int responseCode = httpsURLConnection.getResponseCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("INTEGRATION_TYPE", integrationType);
                        request.toString();
                        Logger2.logDebug("xf.b");
                        // As in mode 0, only exactly 200 leads to parsing the reply.
                        if (responseCode == HttpsURLConnection.HTTP_OK) {
                            reader = new BufferedReader(
                                    new InputStreamReader(httpsURLConnection.getInputStream(),
                                            Charset.defaultCharset()));
                            JSONObject response = new JSONObject(
                                    AppUtils.readAllText(reader));
                            Logger2.logDebug("xf.b");
                            // status and isSameUser are required. If either is missing, the
                            // JSONException leads to error event 9 and event 25 is not sent.
                            bundle.putInt("STATUS", response.getInt("status"));
                            bundle.putBoolean("SAME_USER", response.getBoolean("isSameUser"));
                            // isNull is true for an absent key and for a JSON null alike, so both
                            // URLs are then left out. If alexaAppURL is present, lwaFallbackURL
                            // must be too, or getString throws and error event 9 is sent instead.
                            if (!response.isNull("alexaAppURL")) {
                                bundle.putString("ALEXA_APP_LINK_URL", response.getString("alexaAppURL"));
                                bundle.putString("LWA_FALLBACK_URL", response.getString("lwaFallbackURL"));
                            }
                            // For example, {"status":1,"isSameUser":true} with no alexaAppURL
                            // yields STATUS 1 and SAME_USER true, with no URL keys.
                            integrationRequester.callback.onResult(integrationRequester, 25, bundle);
                        } else {
                            reader = new BufferedReader(
                                    new InputStreamReader(httpsURLConnection.getErrorStream(),
                                            Charset.defaultCharset()));
                            String allText = AppUtils.readAllText(reader);
                            Logger2.logDebug("xf.b");
                            bundle.putInt("ERROR_TYPE", 1708);
                            // For example, status 403 with body {"e":2} gives RESPONSE_PAYLOAD
                            // 403_{"e":2}.
                            bundle.putString("RESPONSE_PAYLOAD", responseCode + "_" + allText);
                            integrationRequester.callback.onResult(integrationRequester, 9, bundle);
                        }
                    } else {
                        reader = null;
                        integrationRequester.notifyError(13170);
                    }
                } catch (UnknownHostException ignored) {
                    Logger2.logInfo("xf.b");
                    // Receivers parse the code before "_" and need a payload, as for a time-out ("0_timeout").
                    integrationRequester.notifyFailure(1708, integrationType, "0_error");
                } catch (JSONException ignored) {
                    Logger2.logInfo("xf.b");
                    integrationRequester.notifyFailure(1708, integrationType, "0_error");
                } catch (Exception ignored) {
                    // Because Exception is caught, unchecked exceptions in this try also end as
                    // failure 1708 instead of leaving run.
                    Logger2.logInfo("xf.b");
                    integrationRequester.notifyFailure(1708, integrationType, "0_error");
                } finally {
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException ignored) {
                            Logger2.logInfo("xf.b");
                        }
                    }
                    // reader stays null when the certificate check fails or when an exception
                    // occurs before a reply stream was opened.
                    UrlBuilder.closeQuietly(reader);
                }
                break;
            }
        }
    }
}
