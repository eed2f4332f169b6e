/*
 * Fetches a policy-update document with an HTTPS GET whose path is built from the task's locale,
 * then hands it to the controller's plugService requester. A non-empty 200 body is sent as event
 * 16, together with the first-time flag given at construction. An empty body, a non-200 reply or
 * any caught exception ends as notifyFailure(1310). A failed certificate check ends as
 * notifyError(13165).
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HttpsURLConnection;

import app.coap.UrlBuilder;
import app.analytics.Logger2;
import network.requests.IntegrationRequester;
import app.util.AppUtils;

public final class PrivacyPolicyTask implements Runnable {
    public final LightingController manager;
    public final boolean isFirstTime;
    public final Locale locale;

    public PrivacyPolicyTask(LightingController manager, boolean isFirstTime, Locale locale) {
        this.manager = manager;
        this.isFirstTime = isFirstTime;
        this.locale = locale;
    }

    @Override
    public final void run() {
        boolean firstTime = this.isFirstTime;
        ReentrantReadWriteLock reentrantReadWriteLock = LightingController.instanceLock;
        Logger2.release();
        IntegrationRequester integrationRequester = this.manager.plugService;
        Locale locale = this.locale;
        // For example, a German locale for Germany gives country DE and language de, which are
        // placed in the path in that order as DE/de.
        String country = locale.getCountry();
        String language = locale.getLanguage();
        Logger2.logDebug("xf.b");
        BufferedReader reader = null;
        try {
            URL url = new URL("https://policyservice.example/"
                    + country + "/" + language + "/getPolicyUpdate?deviceType=android&newApp=true");
            url.toString();
            Logger2.logDebug("xf.b");
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            if (AppUtils.isPinnedCertificate(httpsURLConnection)) {
                int responseCode = httpsURLConnection.getResponseCode();
                Logger2.logDebug("xf.b");
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    // With no charset given, this reader uses the platform default, the same
                    // charset the error branch names explicitly.
                    reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                    String allText = AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");
                    // TextUtils.isEmpty is true for null and for "", so an empty 200 reply is
                    // reported the same way as an error status.
                    if (!TextUtils.isEmpty(allText)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CONFIG_RESPONSE", allText);
                        bundle.putBoolean("IS_FIRST_TIME", firstTime);
                        integrationRequester.callback.onResult(integrationRequester, 16, bundle);
                    } else {
                        integrationRequester.notifyFailure(1310);
                    }
                } else {
                    reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getErrorStream(), Charset.defaultCharset()));
                    AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");
                    integrationRequester.notifyFailure(1310);
                }
                Logger2.logDebug("xf.b");
                // Returning here means notifyError(13165) below is reached only when the
                // certificate check fails.
                return;
            }
            integrationRequester.notifyError(13165);
        } catch (Exception exception) {
            Logger2.logInfo("xf.b");
            integrationRequester.notifyFailure(1310);
        } finally {
            UrlBuilder.closeQuietly(reader);
        }
    }
}
