/*
 * Sends CoAP requests through a wrapper object that the constructor builds from the bundled
 * Californium.properties asset and a numeric security mode. Each send first checks Wi-Fi and
 * broadcasts when it is off. It then prefixes the request's relative URL with baseUrl and
 * dispatches on the request type to get, post, put or delete, either with a response handler or
 * synchronously. The synchronous path also reports the outcome: timeouts go once to errorChannel
 * and to analytics, while selected successes are logged and broadcast. CoapManager assigns
 * errorChannel and later stops the wrapper.
 */
package app.coap;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import com.selravik.tradfri.lighting.coap.IWrapperManager;
import com.selravik.tradfri.lighting.coap.NetworkErrorChannel;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.californium.core.coap.CoAP;

import app.data3.Connection;
import app.util.AppUtils;
import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;

/**
 * This is main engine class for processing Coap requests and responses
 */
public final class CoapConnection implements Connection {

    /**
     * Prefix joined to each request's relative URL, so the wrapper always receives an absolute
     * URI.
     */
    public final String baseUrl;

    /**
     * Assigned only when the asset opens and reports available bytes; CoapManager reaches into it
     * to attach or detach the error receiver and to stop it.
     */
    public IWrapperManager wrapper;

    /**
     * Set from outside by CoapManager; sendSync hands it one timeout and then clears it, so later
     * timeouts are not forwarded until it is assigned again.
     */
    public NetworkErrorChannel errorChannel;

    public final Context context;

    public final GatewayBroadcaster broadcaster;

    /**
     * Holds the canonical name of the Connection interface, not of this class, and is the text of
     * every log call here.
     */
    public final String tag;

    /**
     * Example with CoapManager's arguments: mode 9902 builds a secured wrapper with identity
     * "Client_identity" and securityParam1 (the auth value); mode 9903 uses securityParam2 and
     * securityParam3; 9901 builds an unsecured one with empty strings.
     */
    public CoapConnection(final AssetManager assets, final Context context, final String baseUrl,
                       final int securityMode, String securityParam1, final String securityParam2,
                       String securityParam3) {

        tag = Connection.class.getCanonicalName();

        this.baseUrl = baseUrl;

        this.context = context;

        broadcaster = GatewayBroadcaster.getInstance(context);

        try {

            InputStream ips = assets.open("Californium.properties");

            // A zero-byte stream skips the switch, leaving wrapper unset while the stream is still
            // closed.
            if (ips.available() > 0) {
                switch (securityMode) {

                    case 9901:
                        wrapper = UrlBuilder.createWrapper(ips, false, "", "");
                        break;
                    case 9902:
                        wrapper = UrlBuilder.createWrapper(ips, true, "Client_identity", securityParam1);

                        break;
                    case 9903:
                        wrapper = UrlBuilder.createWrapper(ips, true, securityParam2, securityParam3);
                        break;
                    // Unknown modes log and then fall back to the same credentials as 9903.
                    default:

                        Logger2.logDebug(tag);
                        wrapper = UrlBuilder.createWrapper(ips, true, securityParam2, securityParam3);

                }
            }
            ips.close();
        } catch (IOException ex) {
            Logger2.logInfo(tag);
        }
    }

    /**
     * Unlike the send methods, missing Wi-Fi only triggers the broadcast and the observe still
     * goes ahead; an IllegalArgumentException gives a null relation instead of an exception.
     */
    @Override
    public synchronized ResourceObserveRelation observeResource(final NetworkRequest request,
                                                                final NetworkResponseHandler responseHandler) {
        if (!isNetworkAvailable()) {
            AppUtils.sendWifiUnavailableBroadcast(context);
        }

        ResourceObserveRelation relation;
        try {
            request.setUri(baseUrl + request.getRequestUrl());
            relation = wrapper.observe(request, responseHandler);

        } catch (IllegalArgumentException e) {
            Logger2.logInfo(tag);
            relation = null;
        }
        return relation;
    }

    /**
     * Checks Wi-Fi specifically through AppUtils.isWifiConnected, so another active network still
     * counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return AppUtils.isWifiConnected(cm);
    }

    /**
     * Without Wi-Fi it returns before touching the request, so the handler is never called; a
     * request type outside 0 to 3 is also dropped silently.
     */
    @Override
    public void sendAsync(final NetworkRequest request, final NetworkResponseHandler responseHandler) {

        if (!isNetworkAvailable()) {

            AppUtils.sendWifiUnavailableBroadcast(context);

            return;
        }
        try {

            request.setUri(baseUrl + request.getRequestUrl());

            switch (request.getRequestType()) {
                case 0:
                    wrapper.get(request, responseHandler);
                    break;
                case 1:
                    wrapper.post(request, responseHandler);
                    break;
                case 2:
                    wrapper.put(request, responseHandler);
                    break;
                case 3:
                    wrapper.delete(request, responseHandler);
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            Logger2.logInfo(tag);

        }
    }

    /**
     * Returns null when Wi-Fi is off, when the request type is outside 0 to 3, when the wrapper
     * returns nothing, or when an IllegalArgumentException is caught.
     */
    @Override
    public NetworkResponse sendSync(final NetworkRequest request) {

        NetworkResponse response = null;

        if (!isNetworkAvailable()) {

            AppUtils.sendWifiUnavailableBroadcast(context);

            return null;
        }

        try {
            request.setUri(baseUrl + request.getRequestUrl());

            Logger2.logDebug(tag);

            switch (request.getRequestType()) {
                case 0:
                    response = wrapper.get(request);
                    break;
                case 1:
                    response = wrapper.post(request);
                    break;
                case 2:
                    response = wrapper.put(request);
                    break;
                case 3:
                    response = wrapper.delete(request);
                    break;
                default:
                    break;
            }

            String url = request.getRequestUrl();
            // A null response is treated as a timeout, which includes an unknown request type that
            // never reached the wrapper.
            if (null == response) {

                Logger2.logDebug(tag);
                //Handle only URLs outside "/15011", except "/15011/9034" and "/15011/9031"
                if (!url.startsWith("/15011")

                        || url.startsWith("/15011/9034")
                        || url.startsWith("/15011/9031")) {

                    // Compares the current Wi-Fi with the stored app state; a mismatch selects the
                    // Wi-Fi-change timeout and analytics code 13042, otherwise the plain timeout
                    // and 13041.
                    boolean isMismatch = AppUtils.isWifiNetworkMismatch(context, FragmentNavigator.getState(context));

                    int hostCode = isMismatch ? NetworkErrorChannel.ERROR_TIMEOUT_OCCURRED_DUE_TO_WIFI_CHANGE : NetworkErrorChannel.ERROR_TIMEOUT_OCCURRED;
                    int errorChannelCode = isMismatch ? 13042 : 13041;

                    // The channel is cleared right after use, so a second timeout in a row only
                    // reaches analytics.
                    if (errorChannel != null) {
                        errorChannel.receiveData(hostCode, 0);
                        errorChannel = null;
                    }

                    AnalyticsLogger.getInstance(context).createRequestLog(url, 1304, "", "", errorChannelCode);

                }

            } else {

                //Log failed responses
                if (!CoAP.ResponseCode.isSuccess(response.getCode())) {

                    AnalyticsLogger.getInstance(context).createRequestLog(url, 1308, String.valueOf(response.getCode()),
                            response.getPayloadString(), 0);
                } else {

                    // Same URL filter as the timeout branch: "/15011/abc" is skipped, while
                    // "/15011/9031/abc" and any path not under "/15011" are logged and broadcast.
                    if (!url.startsWith("/15011")

                            || url.startsWith("/15011/9034")
                            || url.startsWith("/15011/9031")) {
                        //Create success logging
                        AnalyticsLogger.getInstance(context).createRequestLog(url, 1300, String.valueOf(response.getCode()), response.getPayloadString(), 0);

                        Intent intent = new Intent("action.api.executed.successfully");

                        broadcaster.sendIntent(intent);
                    }

                }

            }
        } catch (IllegalArgumentException e) {
            Logger2.logInfo(tag);

        }



        // Non-success responses are still returned, so callers must check the code themselves.
        return response;
    }
}
