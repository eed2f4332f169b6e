/*
 * Turns asynchronous responses to commissioning requests into listener callbacks, each tagged with
 * the owning CommissioningRequester. An error becomes result 19, carrying the status code as a
 * string and the fixed request path. A successful response becomes result 1, carrying the payload
 * text. A null listener suppresses both, and a null or non-success response in onSuccess produces
 * no result at all.
 */
package network.requests;

import android.os.Bundle;

import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import org.eclipse.californium.core.coap.CoAP;

import app.analytics.Logger2;
import app.data3.ActivityResultHandler;

/**
 * This class handles response for commissioning request.
 */
public final class ResponseForwarder implements NetworkResponseHandler {

	public final CommissioningRequester owner;
	public final ActivityResultHandler listener;

	public ResponseForwarder(CommissioningRequester owner, ActivityResultHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onError(String uri, int errorCode) {
		final CommissioningRequester crex = owner;
		Logger2.logDebug(crex.tag);
		ActivityResultHandler callback = listener;
		if (callback != null) {
			Bundle data = new Bundle();
			// The code is stored as text, so a status of 404 arrives as the string "404".
			data.putString("RESPONSE_CODE", "" + errorCode);
			// The path is fixed to the one CommissioningRequester.sendPayload uses, rather than
			// taken from uri.
			data.putString("requestUri", "/15011/15012");
			callback.onResult(crex, 19, data);
		}
	}

	@Override
	public void onSuccess(ObserverResponseWrapper observerResponseWrapper) {
		CommissioningRequester rex = owner;
		String tag = rex.tag;
		if (observerResponseWrapper != null) {
			observerResponseWrapper.toString();
			Logger2.logDebug(tag);
			String responsePayloadAsString = observerResponseWrapper.getPayloadString();
			CoAP.ResponseCode responseCode = observerResponseWrapper.getCoapResponseCode();
			// Verify whether the response is SUCCESS or ERROR.
			if (CoAP.ResponseCode.isSuccess(responseCode)) {
				Logger2.logDebug(tag);
				ActivityResultHandler activity = listener;
				if (activity != null) {
					Bundle data = new Bundle();
					data.putString("GATEWAY_RESPONSE", responsePayloadAsString);
					// Notify that gateway response is available.
					activity.onResult(rex, 1, data);
				}
			}
		}
	}
}
