/*
 * Sends commissioning and gateway-detail payloads synchronously to the fixed path /15011/15012
 * over the shared connection. sendPayload builds the request, and executeRequest turns a
 * RuntimeException into a null response, so callers see a failure as either null or an
 * unsuccessful response. sendCommissioning tries once and, after a one-second pause, tries exactly
 * once more.
 */
package network.requests;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;

import app.analytics.Logger2;
import app.coap.CoapConnection;

public class CommissioningRequester extends RequestBase {
	public final String tag = CommissioningRequester.class.getCanonicalName();

	public static CommissioningRequester instance;

	@Override
	public int getRequestType() {
		return 4;
	}

	public final void sendCommissioning(String payload) {
		String tag = this.tag;
		Logger2.logDebug(tag);
		NetworkResponse resp = sendPayload(payload);
		logResponse("sendCommissioning PUT", payload, resp);
		Objects.toString(resp);
		Logger2.logDebug(tag);
		// A null or unsuccessful first response triggers one retry after 1000 ms; the second
		// result is only logged and is not returned.
		if (resp == null || !resp.isSuccess()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Objects.toString(resp);
				Logger2.logDebug(tag);
				// Restores the interrupt flag so that code further up can still see the
				// interruption; the retry still goes ahead.
				Thread.currentThread().interrupt();
			}

			resp = sendPayload(payload);
			if (resp != null) {
				logResponse("re-sendCommissioning PUT", payload, resp);
				resp.toString();
				Logger2.logDebug(tag);
			}
		}
	}

	/**
	 * Returns null instead of propagating a RuntimeException thrown by the send.
	 */
	public final NetworkResponse executeRequest(NetworkRequest request) {
		try {
			return ((CoapConnection) getClient()).sendSync(request);
		} catch (RuntimeException e) {
			Logger2.sendLog("Exception due to " + e.getMessage());
		}
		return null;
	}

	public final NetworkResponse sendGatewayDetails(GatewayDetails details, ArrayList asList) {
		GsonBuilder builder = new GsonBuilder();
		// Fields named in asList are left out of the JSON built from details.
		FrevkensExclusionStrategy strg = new FrevkensExclusionStrategy(asList);
		String _payload = builder.setExclusionStrategies(strg).create().toJson(details);
		return sendPayload(_payload);
	}

	public final NetworkResponse sendPayload(String payload) {
		Logger2.logDebug(tag);
		NetworkRequest request = new NetworkRequest();
		request.setRequestUrl("/15011/15012");
		request.setTimeout(5000);
		request.setPayload(payload.getBytes(Charset.defaultCharset()));
		request.setRequestType(2);
		return executeRequest(request);
	}

}
