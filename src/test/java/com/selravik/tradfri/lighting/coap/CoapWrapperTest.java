package com.selravik.tradfri.lighting.coap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GatewayStandIn;

/**
 * The CoAP wrapper against the gateway stand-in: plain and DTLS paths, error mapping. In the app's
 * sandbox, as WolfConnector's native libraries load once per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoapWrapperTest {
    private final int port = GatewayStandIn.start();

    static InputStream config() throws IOException {
        return new FileInputStream("../src/main/assets/Californium.properties");
    }

    static NetworkRequest request(String base, int type, String url, String payload) {
        NetworkRequest request = new NetworkRequest();
        request.setRequestType(type);
        request.setRequestUrl(url);
        request.setUri(base + url);
        request.setTimeout(5000);
        if (payload != null) {
            request.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        }
        return request;
    }

    static class Handler implements NetworkResponseHandler {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        public void onSuccess(ObserverResponseWrapper response) {
            results.add(response);
        }

        public void onError(String error, int statusCode) {
            results.add(statusCode);
        }

        Object next() throws InterruptedException {
            return results.poll(20, TimeUnit.SECONDS);
        }
    }

    @Test
    public void plainPathMergesPartialPutsAndMapsErrors() throws Exception {
        CoapWrapper wrapper = new CoapWrapper(config(), false, "", "", false);
        String base = "coap://" + GatewayStandIn.HOST + ":" + port;
        int temperature = GatewayStandIn.get().at("15001/65537").getAsJsonArray("3311").get(0).getAsJsonObject().get("5711").getAsInt();
        NetworkResponse put = wrapper.put(request(base, 2, "/15001/65537", "{\"3311\":[{\"5850\":1}]}"));
        assertTrue(put.isSuccess());
        String light = wrapper.get(request(base, 0, "/15001/65537", null)).getPayloadString();
        assertEquals(1, JsonParser.parseString(light).getAsJsonObject().getAsJsonArray("3311").get(0).getAsJsonObject().get("5850").getAsInt());
        assertEquals(temperature, JsonParser.parseString(light).getAsJsonObject().getAsJsonArray("3311").get(0).getAsJsonObject().get("5711").getAsInt());

        Handler handler = new Handler();
        wrapper.get(request(base, 0, "/15001/99", null), handler);
        assertEquals(404, handler.next());
        wrapper.put(request(base, 2, "/15011/9063", "{}"), handler);
        assertEquals(400, handler.next());
        wrapper.stop();
    }

    @Test
    public void noResponseGivesNullOrA6() throws Exception {
        CoapWrapper wrapper = new CoapWrapper(config(), false, "", "", false);
        String silent = "coap://127.0.0.1:9"; // nothing listens on the discard port
        NetworkRequest sync = request(silent, 0, "/15001", null);
        sync.setTimeout(1500);
        assertNull(wrapper.get(sync));
        wrapper.stop();
    }

    @Test
    public void unknownIdentityReportsPskExpired() throws Exception {
        Handler errors = new Handler();
        CoapWrapper wrapper = new CoapWrapper(config(), true, "identity-never-registered", "0000000000000000", false);
        wrapper.setErrorReceiver((code, detail) -> errors.results.add(code));
        NetworkRequest request = request("coaps://" + GatewayStandIn.HOST + ":" + GatewayStandIn.DTLS_PORT, 0, "/15011/15012", null);
        request.setTimeout(3000);
        assertNull(wrapper.get(request));
        assertEquals(NetworkErrorChannel.ERROR_PSK_EXPIRED, errors.next());
        wrapper.stop();
    }
}
