/*
 * Runs one job of the controller's plug service, chosen by kind. Kind 0 does an HTTPS GET to url
 * with a gatewayUUID header, plus an x-api-key header when apiKey is non-empty. It accepts the
 * reply only if AppUtils.isPinnedCertificate passes, the status is 200 and the JSON body has
 * non-empty strings under keys 9096 and 9100. On success it hands the whole body to the
 * requester's callback as result 8 under CERTIFICATE_RESPONSE. Kind 1 and every other kind call
 * registerIntegration with the same url, key and UUID, and differ only in the second argument.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Logger2;
import app.util.AppUtils;
import network.requests.IntegrationRequester;
import app.coap.UrlBuilder;

// Fetches the gateway certificate, or registers an integration, selected by kind.
public final class CertificateTask implements Runnable {

    public final LightingController owner;
    /**
     * url, gatewayUuid and apiKey are used as given: kind 0 opens url itself, and the other kinds
     * forward all three to registerIntegration.
     */
    public final String url;
    public final String gatewayUuid;
    public final String apiKey;
    public final int kind;

    public CertificateTask(LightingController owner, String url, String gatewayUuid, String apiKey, int variant) {
        this.kind = variant;
        this.owner = owner;
        this.url = url;
        this.gatewayUuid = gatewayUuid;
        this.apiKey = apiKey;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                IntegrationRequester requesters = owner.plugService;

                Logger2.logDebug("xf.b");
                HttpsURLConnection connection = null;
                BufferedReader bufferedReader = null;
                try {
                    URL soundUrl = new URL(url);
                    // The cast expects an https URL; another scheme or a malformed URL throws, and
                    // the generic catch below reports that as failure 1702.
                    connection = (HttpsURLConnection) soundUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // TextUtils.isEmpty treats null and "" alike, so either one leaves the
                    // x-api-key header off instead of sending it blank.
                    if (!TextUtils.isEmpty(apiKey)) {
                        connection.setRequestProperty("x-api-key", apiKey);
                    }
                    connection.setRequestProperty("gatewayUUID", gatewayUuid);
                    connection.setRequestProperty("Content-Type", "application/json");

                    // The pin check runs before getResponseCode, so a failed check reports 13161
                    // through notifyError without reading any status or body, and no failure 1702
                    // is sent.
                    if (!AppUtils.isPinnedCertificate(connection)) {
                        Logger2.logDebug("xf.b");
                        requesters.notifyError(13161);
                    } else {
                        int responseCode = connection.getResponseCode();
                        Logger2.logDebug("xf.b");

                        // Only 200 counts as success; any other status, including 201 or 204,
                        // reads the error stream and then reports failure 1702.
                        if (responseCode != HttpsURLConnection.HTTP_OK) {
                            bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), Charset.defaultCharset()));
                            String readAllLine = AppUtils.readAllText(bufferedReader);
                            Logger2.logDebug("xf.b");
                            requesters.notifyFailure(1702);
                        } else {
                            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.defaultCharset()));
                            String responseBody = AppUtils.readAllText(bufferedReader);
                            // getString throws JSONException when either key is absent, and the
                            // catch turns that into failure 1702; a key that is present but empty
                            // takes the else branch with the same code.
                            JSONObject jSONObject = new JSONObject(responseBody);
                            String mUuid = jSONObject.getString("9096");
                            String mKey = jSONObject.getString("9100");
                            Logger2.logDebug("xf.b");
                            if (!TextUtils.isEmpty(mUuid) && !TextUtils.isEmpty(mKey)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("CERTIFICATE_RESPONSE", responseBody);
                                // Callers receive the raw response text, not the two parsed
                                // values.
                                requesters.callback.onResult(requesters, 8, bundle);
                            } else {
                                requesters.notifyFailure(1702);
                            }
                        }
                        Logger2.logDebug("xf.b");
                    }
                } catch (UnknownHostException e) {
                    Logger2.logInfo("xf.b");
                    requesters.notifyFailure(1702);
                } catch (JSONException e) {
                    Logger2.logInfo("xf.b");
                    requesters.notifyFailure(1702);
                } catch (Exception e) {
                    Logger2.logInfo("xf.b");
                    requesters.notifyFailure(1702);
                } finally {
                    // Only the reader is closed here, and it is still null if the pin check failed
                    // or an exception came before a stream was opened.
                    UrlBuilder.closeQuietly(bufferedReader);
                }
                break;
            }

            case 1: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                IntegrationRequester requesters = owner.plugService;
                Logger2.logDebug("xf.b");
                // Kind 1 passes 2 as the second argument and the default branch passes 1; all
                // other arguments are the same.
                requesters.registerIntegration(url, 2, apiKey, gatewayUuid);
                break;
            }

            default: {
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                IntegrationRequester requesters = owner.plugService;
                Logger2.logDebug("xf.b");
                requesters.registerIntegration(url, 1, apiKey, gatewayUuid);
                break;
            }
        }
    }
}
