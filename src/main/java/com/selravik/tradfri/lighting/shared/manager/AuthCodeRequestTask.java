/*
 * Sends an authorization code to a caller-given HTTPS endpoint as a JSON POST with a bearer token,
 * then reports the outcome through the controller's plugService requester. The constructor only
 * stores the inputs, and run performs the whole exchange on the thread that calls it, copying the
 * fields into locals first. A 200 reply leads to event 33 with the integration type. Any other
 * status leads to event 9 with error type 1710 and a status-plus-body payload. A failed
 * certificate check calls notifyError(13172), and a caught network or JSON error calls
 * notifyFailure(1710).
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

public final class AuthCodeRequestTask implements Runnable {
    public final String authCode;
    public final String endpointUrl;
    public final String integrationType;
    public final LightingController manager;
    public final String region;
    public final String accessToken;

    public AuthCodeRequestTask(LightingController manager, String authCode, String integrationType, String accessToken, String endpointUrl, String region) {
        this.manager = manager;
        this.authCode = authCode;
        this.integrationType = integrationType;
        this.accessToken = accessToken;
        this.endpointUrl = endpointUrl;
        this.region = region;
    }

    @Override
    public final void run() {

        String authCode = this.authCode;
        String integrationType = this.integrationType;
        String accessToken = this.accessToken;
        String endpointUrl = this.endpointUrl;
        String region = this.region;
        LightingController apiManager = this.manager;
        // The requester is taken from the controller when run starts, not when the task is built.
        IntegrationRequester integrationRequester = apiManager.plugService;

        BufferedReader reader = null;
        DataOutputStream dataOutputStream = null;
        Logger2.logTrace("xf.b");
        // Only UnknownHostException, JSONException and IOException are caught; they are logged
        // and reported as event 9. Unchecked exceptions leave run() after the finally block
        // closes the streams.
        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(endpointUrl).openConnection();
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            // The JSON body is built and written only when isPinnedCertificate returns true;
            // otherwise no body is sent.
            if (AppUtils.isPinnedCertificate(httpsURLConnection)) {
                JSONObject request = new JSONObject();
                request.put("integrationType", integrationType);
                request.put("region", region);
                request.put("authCode", authCode);
                dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
                dataOutputStream.writeBytes(request.toString());
                dataOutputStream.flush();
                request.toString();
                Logger2.logDebug("xf.b");
                // The status is read only after the flush, so the whole body has been handed to
                // the connection before the reply is awaited.
                int responseCode = httpsURLConnection.getResponseCode();
                Bundle bundle = new Bundle();
                bundle.putString("INTEGRATION_TYPE", integrationType);
                request.toString();
                Logger2.logDebug("xf.b");
                // Only exactly 200 counts as success, so for example 201 or 204 takes the error
                // branch.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), Charset.defaultCharset()));
                    // The success body is read to the end but not used; event 33 carries only
                    // INTEGRATION_TYPE.
                    AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");
                    integrationRequester.callback.onResult(integrationRequester, 33, bundle);
                } else {
                    reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getErrorStream(), Charset.defaultCharset()));
                    String allText = AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");
                    bundle.putInt("ERROR_TYPE", 1710);
                    // For example, status 400 with body {"e":1} gives the payload 400_{"e":1}.
                    bundle.putString("RESPONSE_PAYLOAD", responseCode + "_" + allText);
                    integrationRequester.callback.onResult(integrationRequester, 9, bundle);
                }
            } else {
                reader = null;
                integrationRequester.notifyError(13172);
            }
        } catch (UnknownHostException ignored) {
            Logger2.logInfo("xf.b");
            integrationRequester.notifyFailure(1710, integrationType, null);
        } catch (JSONException ignored) {
            Logger2.logInfo("xf.b");
            integrationRequester.notifyFailure(1710, integrationType, null);
        } catch (IOException ignored) {
            Logger2.logInfo("xf.b");
            integrationRequester.notifyFailure(1710, integrationType, null);
        } finally {
            // The output stream is closed by hand because a failure while closing it is only
            // logged and is not reported to the requester.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ignored) {
                    Logger2.logInfo("xf.b");
                }
            }
            // reader is still null when the certificate check failed or when an exception came
            // before a reply stream was opened.
            UrlBuilder.closeQuietly(reader);
        }
    }
}
