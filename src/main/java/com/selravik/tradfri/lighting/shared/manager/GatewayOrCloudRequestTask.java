/*
 * Carries one network job off the caller's thread: the constructor stores a LightingController,
 * one string argument and an opcode, and run() switches on the opcode to pick the job. The string
 * means something different per branch: a topic, a region, a URL, a certificate, an accessory id,
 * a group id or a device id. Some branches fetch text over HttpsURLConnection and hand it to a
 * requester's callback.onResult in a Bundle with an integer result code. Others build a
 * NetworkRequest and send it through a requester's client, synchronously or, in the default
 * branch, asynchronously, and every branch that can open a reader closes it in a finally block.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;
import android.text.TextUtils;

import app.data3.Connection;
import app.coap.UrlBuilder;
import app.handlers.ErrorLogger;
import app.analytics.Logger2;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import network.requests.AccessoryUpdater;
import network.requests.ConfigFetcher;
import network.requests.GroupRequester;
import network.requests.IntegrationRequester;
import network.requests.RequestBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HttpsURLConnection;

// Runs one gateway or cloud request, chosen by opcode, for the lighting controller.
public final class GatewayOrCloudRequestTask implements Runnable {

    /**
     * Selects the branch in run(): values 0 through 10 have their own cases, and any other value,
     * negatives included, falls to the default device fetch.
     */
    public final int opcode;
    /**
     * Supplies the requesters each branch uses (plugService, remoteService, groupService,
     * accessoryStore, syncManager); they are read when run() executes, not when the task is built.
     */
    public final LightingController manager;
    /**
     * May be null, and each branch treats that differently: case 2 drops the region query, case 5
     * sends nothing, case 6 skips null or empty ids, case 7 turns it into the text "null", while
     * case 1 calls toLowerCase on it and cases 9 and 10 parse it as an int, so those need a
     * non-null value.
     */
    public final String argument;

    /**
     * Parameter order (controller, argument, opcode) differs from the field order, so callers must
     * pass the opcode last.
     */
    public GatewayOrCloudRequestTask(final LightingController lightingManager, final String argument, final int opcode) {
        this.opcode = opcode;
        this.manager = lightingManager;
        this.argument = argument;
    }

    /**
     * Returns nothing; results leave only through requester callbacks, notifyError or
     * notifyFailure, and logging, and exceptions outside the try blocks reach whoever runs the
     * task.
     */
    @Override
    public final void run() {
        // Declared once outside the switch so each branch's finally can close whatever reader it
        // opened; it is passed to closeQuietly still null when no response body was opened.
        BufferedReader reader = null;
        switch (this.opcode) {
            case 0: {
                final LightingController lightingManager = this.manager;
                final String topic = this.argument;
                final ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                // Hands the topic and a fixed gateway path to plugService.sendCognitoId; case 4
                // does the same with a different path.
                lightingManager.plugService.sendCognitoId(topic, "/15011/9104");
                break;
            }
            case 1: {
                final LightingController lightingManager = this.manager;
                final String region = this.argument;
                final RequestBase configRequest = lightingManager.remoteService;
                // Locale.ROOT keeps the file name independent of the device language; for example
                // region "SE" gives "se.json", and "TR" gives "tr.json" even on a Turkish-locale
                // device.
                final String lowerRegion = region.toLowerCase(Locale.ROOT);
                try {
                    final String fileName = lowerRegion + ".json";
                    final URL coreUrl = new URL("https://docs.vendor.example/app/documents/onboarding/" + fileName);
                    coreUrl.toString();
                    Logger2.logDebug("xf.g");
                    final HttpsURLConnection connection = (HttpsURLConnection) coreUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("charset", "utf-8");
                    // With both timeouts at 5000 ms a stalled server ends in an IOException, which
                    // the catch below only logs, so the caller gets no callback in that case.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    final int rc = connection.getResponseCode();
                    Logger2.logDebug("xf.g");
                    // Only status 200 reaches the callback, as result code 34 with the body under
                    // "PP_CC_DATA"; any other status produces no callback and no failure notice.
                    if (rc == 200) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        final String line = AppUtils.readAllText(reader);
                        final Bundle data = new Bundle();
                        data.putString("PP_CC_DATA", line);
                        configRequest.callback.onResult(configRequest, 34, data);
                        Logger2.logDebug("xf.g");
                    }
                    Logger2.logDebug("xf.g");
                }
                catch (IOException e) {
                    e.getMessage();
                    Logger2.logDebug("xf.g");
                }
                finally {
                    UrlBuilder.closeQuietly(reader);
                }
                break;
            }
            case 2: {
                final LightingController lightingManager = this.manager;
                final String region = this.argument;
                final ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                final IntegrationRequester requester2 = lightingManager.plugService;
                Logger2.logDebug("xf.b");
                try {
                    final URL configUrl;
                    // A null region requests the base config address; otherwise "?region=" plus
                    // the raw region string is appended without URL encoding.
                    if (region == null) {
                        configUrl = new URL("https://meta.config.vendor.example");
                    }
                    else {
                        configUrl = new URL("https://meta.config.vendor.example?region=".concat(region));
                    }
                    final HttpsURLConnection connection2 = (HttpsURLConnection) configUrl.openConnection();
                    connection2.setRequestMethod("GET");
                    // The pin check runs before any status is read; on failure notifyError(13163)
                    // is raised and the break leaves the switch from inside the try, so the
                    // finally block still runs.
                    if (!AppUtils.isPinnedCertificate(connection2)) {
                        requester2.notifyError(13163);
                        break;
                    }
                    final int cc = connection2.getResponseCode();
                    Logger2.logDebug("xf.b");
                    // A non-200 status reads the error stream to its end and discards the text
                    // before reporting failure 1701.
                    if (cc != 200) {
                        reader = new BufferedReader(new InputStreamReader(connection2.getErrorStream(), Charset.defaultCharset()));
                        AppUtils.readAllText(reader);
                        Logger2.logDebug("xf.b");
                        requester2.notifyFailure(1701);
                    }
                    else {
                        reader = new BufferedReader(new InputStreamReader(connection2.getInputStream()));
                        final String text = AppUtils.readAllText(reader);
                        Logger2.logDebug("xf.b");
                        // A non-empty body goes to the callback as result code 15 under
                        // "CONFIG_RESPONSE"; an empty body is reported as failure 1701.
                        if (!TextUtils.isEmpty(text)) {
                            final Bundle data2 = new Bundle();
                            data2.putString("CONFIG_RESPONSE", text);
                            requester2.callback.onResult(requester2, 15, data2);
                        }
                        else {
                            requester2.notifyFailure(1701);
                        }
                    }
                    Logger2.logDebug("xf.b");
                }
                catch (Exception e2) {
                    Logger2.logError("xf.b", e2.getMessage());
                    requester2.notifyFailure(1701);
                }
                finally {
                    UrlBuilder.closeQuietly(reader);
                }
                break;
            }
            case 3: {
                final LightingController lightingManager = this.manager;
                final String contactUrl = this.argument;
                final ConfigFetcher pubRequest2 = lightingManager.remoteService;
                Logger2.logDebug("xf.g");
                // Starts at -1 so the callback, which fires on every path with result code 18, can
                // show that no status was read; for example a pin failure or exception gives
                // RESPONSE_CODE -1, a 404 gives 404, and CONTACT_INFO stays null unless the status
                // was 200.
                int b = -1;
                String contactInfo = null;
                try {
                    final HttpsURLConnection connection3 = (HttpsURLConnection) new URL(contactUrl).openConnection();
                    connection3.setRequestMethod("GET");
                    connection3.setRequestProperty("Content-Type", "application/json");
                    connection3.setRequestProperty("charset", "utf-8");
                    connection3.setConnectTimeout(5000);
                    // A pin failure raises notifyError(13164) and still falls through to the
                    // callback below with code -1.
                    if (!AppUtils.isPinnedCertificate(connection3)) {
                        pubRequest2.notifyError(13164);
                    }
                    else {
                        b = connection3.getResponseCode();
                        Logger2.logDebug("xf.g");
                        if (b == 200) {
                            reader = new BufferedReader(new InputStreamReader(connection3.getInputStream()));
                            contactInfo = AppUtils.readAllText(reader);
                            Logger2.logDebug("xf.g");
                        }
                        Logger2.logDebug("xf.g");
                    }
                }
                catch (Exception ex) {
                    Logger2.logError("xf.g", ex.getMessage());
                }
                finally {
                    UrlBuilder.closeQuietly(reader);
                }
                final Bundle data3 = new Bundle();
                data3.putInt("RESPONSE_CODE", b);
                data3.putString("CONTACT_INFO", contactInfo);
                pubRequest2.callback.onResult(pubRequest2, 18, data3);
                break;
            }
            case 4: {
                final LightingController lightingManager = this.manager;
                final String topic = this.argument;
                final ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                lightingManager.plugService.sendCognitoId(topic, "/15011/9095");
                break;
            }
            case 5: {
                final LightingController lightingManager = this.manager;
                final String certificate = this.argument;
                final IntegrationRequester requester2 = lightingManager.plugService;
                Logger2.logDebug("xf.b");
                // A null certificate only logs: nothing is sent and no failure is reported.
                if (certificate == null) {
                    Logger2.logDebug("xf.b");
                }
                else {
                    final NetworkRequest request2 = new NetworkRequest();
                    // The certificate text is encoded with the platform default charset and posted
                    // as request type 1 to a fixed gateway path, waiting up to 5000 ms.
                    request2.setPayload(certificate.getBytes(Charset.defaultCharset()));
                    request2.setRequestUrl("/15011/9094");
                    request2.setTimeout(5000L);
                    request2.setRequestType(1);
                    final NetworkResponse rc2 = requester2.getClient().sendSync(request2);
                    // A null response and an unsuccessful one both report failure 1703; the
                    // response, possibly null, is then logged in either case.
                    if (rc2 != null && rc2.isSuccess()) {
                        Logger2.logDebug("xf.b");
                    }
                    else {
                        requester2.notifyFailure(1703);
                    }
                    requester2.logResponse("send certificate POST", certificate, rc2);
                }
                break;
            }
            case 6: {
                final LightingController lightingManager = this.manager;
                final String accId = this.argument;
                final RequestBase client3 = lightingManager.accessoryStore;
                // A null or empty id sends nothing; otherwise a type 3 request for "/15001/" plus
                // the id is sent, and its outcome is only logged, never passed to a callback.
                if (!AppUtils.isNullOrEmpty(accId)) {
                    final NetworkRequest request = new NetworkRequest();
                    request.setRequestUrl(accId != null ? "/15001/".concat(accId) : null);
                    request.setTimeout(5000L);
                    request.setRequestType(3);
                    final NetworkResponse response = client3.getClient().sendSync(request);
                    client3.logResponse("removeAccessory DElETE", accId, response);
                    if (response != null) {
                        response.isSuccess();
                    }
                }
                break;
            }
            case 7: {
                final LightingController lightingManager = this.manager;
                final String groupId2 = this.argument;
                final GroupRequester deviceService = lightingManager.groupService;
                final NetworkRequest networkRequest = new NetworkRequest();
                // String.valueOf turns a null id into the text "null", so this branch builds a URL
                // instead of throwing.
                networkRequest.setRequestUrl(UrlBuilder.buildGroupUrl(String.valueOf(groupId2)));
                networkRequest.setTimeout(5000L);
                networkRequest.setRequestType(0);
                final NetworkResponse groupResponse = deviceService.getClient().sendSync(networkRequest);
                // sendSync may return null; then, or when the payload is null, the branch only
                // logs and no callback fires.
                final String payload = groupResponse != null ? groupResponse.getPayloadString() : null;
                final String tag = deviceService.tag;
                Logger2.logDebug(tag);
                if (payload != null) {
                    final Bundle data5 = new Bundle();
                    data5.putSerializable("RESPONSE_PAYLOAD", payload);
                    // Delivers result code 1 with the payload under "RESPONSE_PAYLOAD", the same
                    // code and key the default branch uses.
                    deviceService.callback.onResult(deviceService, 1, data5);
                }
                else {
                    Logger2.logDebug(tag);
                }
                break;
            }
            case 8: {
                final LightingController lightingManager = this.manager;
                final String url2 = this.argument;
                final ConfigFetcher client2 = lightingManager.remoteService;
                String text4 = null;
                String countryCode = null;
                try {
                    Logger2.logDebug("xf.g");
                    final HttpsURLConnection connection4 = (HttpsURLConnection) new URL(url2).openConnection();
                    connection4.setRequestMethod("GET");
                    connection4.setRequestProperty("Content-Type", "application/json");
                    connection4.setRequestProperty("charset", "utf-8");
                    connection4.setConnectTimeout(5000);
                    // Both fields stay null unless the pin check passes and the status is 200; a
                    // pin failure also raises notifyError(13167).
                    if (AppUtils.isPinnedCertificate(connection4)) {
                        if (connection4.getResponseCode() == 200) {
                            // The "detected-country" header is read from the same 200 response
                            // before the body is consumed.
                            countryCode = connection4.getHeaderField("detected-country");
                            reader = new BufferedReader(new InputStreamReader(connection4.getInputStream()));
                            text4 = AppUtils.readAllText(reader);
                            Logger2.logDebug("xf.g");
                        }
                    }
                    else {
                        client2.notifyError(13167);
                    }
                }
                catch (IOException e3) {
                    e3.getMessage();
                    Logger2.logDebug("xf.g");
                }
                finally {
                    UrlBuilder.closeQuietly(reader);
                }
                // The callback fires with result code 23 on every path, so after a pin failure the
                // receiver sees both notifyError(13167) and a result whose two fields are null.
                final Bundle data4 = new Bundle();
                data4.putString("MARKET_INFO", text4);
                data4.putString("DETECTED_COUNTRY_CODE", countryCode);
                client2.callback.onResult(client2, 23, data4);
                break;
            }
            case 9: {
                final LightingController lightingManager = this.manager;
                final String mId = this.argument;
                final ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                // Cases 9 and 10 log screen event 1109 with the id before parsing it, so a
                // non-numeric id is logged and then throws NumberFormatException, which is not
                // caught here.
                lightingManager.syncManager.logScreenEvent(1109, ErrorLogger.format("", mId), lightingManager.className);
                lightingManager.groupService.deleteGroup(Integer.parseInt(mId));
                break;
            }
            case 10: {
                final LightingController lightingManager = this.manager;
                final String mId = this.argument;
                final ReentrantReadWriteLock lock = LightingController.instanceLock;
                Logger2.release();
                lightingManager.syncManager.logScreenEvent(1109, ErrorLogger.format("", mId), lightingManager.className);
                lightingManager.groupService.deleteGroup(Integer.parseInt(mId));
                break;
            }
            default: {
                final LightingController lightingManager = this.manager;
                final String deviceId = this.argument;
                final AccessoryUpdater deviceRequest = lightingManager.accessoryStore;
                // Holding the AccessoryUpdater's monitor serializes building and dispatching this
                // request with any other block synchronized on the same object; the lock is
                // released once sendAsync returns, before the reply arrives.
                synchronized (deviceRequest) {
                    final NetworkRequest request2 = new NetworkRequest();
                    request2.setTimeout(5000L);
                    // The device URL comes from UrlBuilder.buildDeviceUrl and is fetched as
                    // request type 0 with a 5000 ms timeout.
                    request2.setRequestUrl(UrlBuilder.buildDeviceUrl(deviceId));
                    request2.setRequestType(0);
                    final String tag2 = deviceRequest.tag;
                    request2.getRequestUrl();
                    Logger2.logDebug(tag2);
                    final Connection localClient2 = deviceRequest.getClient();
                    // The reply is delivered asynchronously through this callback, not on this thread.
                    final NetworkResponseHandler dispatcher2 = new NetworkResponseHandler() {
                        @Override
                        public void onSuccess(ObserverResponseWrapper response) {
                            // Only a successful response that has a payload reaches the callback, as
                            // code 1 with the payload under "RESPONSE_PAYLOAD".
                            if (response != null && response.isSuccess()) {
                                final String payload = response.getPayloadString();
                                Logger2.logDebug(tag2);
                                if (payload != null) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putSerializable("RESPONSE_PAYLOAD", payload);
                                    deviceRequest.callback.onResult(deviceRequest, 1, bundle);
                                    return;
                                }
                                Logger2.logDebug(tag2);
                            }
                        }

                        @Override
                        public void onError(String error, int statusCode) {
                        }
                    };
                    localClient2.sendAsync(request2, dispatcher2);
                }
                break;
            }
        }
    }
}
