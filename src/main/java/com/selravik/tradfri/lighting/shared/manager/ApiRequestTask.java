/*
 * Runs one of two blocking CoAP exchanges with the gateway on the resource path "/15011/9110",
 * choosing between them by the action code given at construction. Action 0 fills a certificate
 * object from two decrypted strings, serializes it to JSON with Gson and sends it as the payload.
 * Every other action sends the same path with no payload and a different request type. Both
 * exchanges go through the owner's client, cast to CoapConnection, and wait up to 5000 ms.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.SyladexCertificate;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.layout.CommonHelpers;
import network.requests.RequestBase;
import network.requests.SyladexPairingRequests;

import java.nio.charset.Charset;

public final class ApiRequestTask implements Runnable {
    /**
     * Fixed at construction; run reads it once to pick the exchange.
     */
    public final int action;
    public final SyladexPairingRequests owner;

    public ApiRequestTask(SyladexPairingRequests syladexPairingRequests, int action) {
        this.action = action;
        this.owner = syladexPairingRequests;
    }

    @Override
    public final void run() {
        int i = this.action;
        SyladexPairingRequests syladexPairingRequests = this.owner;
        // Only 0 selects the credential send; every other value, including negatives, goes to the
        // payload-less request.
        switch (i) {
            case 0:
                sendSyladexApiCredentials(syladexPairingRequests);
                return;
            default:
                getSyladexApiRequest(syladexPairingRequests);
                return;
        }
    }

    private void getSyladexApiRequest(RequestBase requests) {
        String uri = "/15011/9110";
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setRequestUrl(uri);
        networkRequest.setTimeout(5000L);
        networkRequest.setRequestType(3);
        // sendSync blocks this thread until a response arrives or the timeout ends.
        NetworkResponse sendSync = ((CoapConnection) requests.getClient()).sendSync(networkRequest);
        // A null response is skipped before isSuccess is called.
        if (sendSync != null) {
            sendSync.isSuccess();
        }
    }

    private void sendSyladexApiCredentials(SyladexPairingRequests syladexPairingRequests) {
        String uri = "/15011/9110";
        SyladexCertificate syladexCertificate = new SyladexCertificate();
        syladexCertificate.setApiKey(CommonHelpers.decrypt("CizgbLlveVX6Z+IItkdMgrcmqXGyv9Aak2b/i9yDH0+POFU1DAfS5HRHtaPdoeXd7kwvm86iVOvbkEdx7SO0cH=="));
        syladexCertificate.setSecretKey(CommonHelpers.decrypt("ukkat+rChDBeseFJvmjo60ZFYgIjMn9GREdgLXxyomW/0I2HWAR92kILKRj2VUGJzWfbzAF0dcdXoqUfvpkkZb=="));
        // The same JSON string becomes the request payload and the text given to logResponse.
        String json = new Gson().toJson(syladexCertificate);
        String tag = syladexPairingRequests.tag;
        syladexCertificate.toString();
        Logger2.logDebug(tag);
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.setRequestUrl(uri);
        // Encoded with the platform default charset, so the payload bytes follow the device's
        // default.
        networkRequest.setPayload(json.getBytes(Charset.defaultCharset()));
        networkRequest.setTimeout(5000L);
        networkRequest.setRequestType(1);
        NetworkResponse sendSync = ((CoapConnection) syladexPairingRequests.getClient()).sendSync(networkRequest);
        // Called before the null check, so logResponse can receive a null response.
        syladexPairingRequests.logResponse("sendSyladexCertificate POST", json, sendSync);
        if (sendSync != null) {
            sendSync.isSuccess();
        }
    }
}
