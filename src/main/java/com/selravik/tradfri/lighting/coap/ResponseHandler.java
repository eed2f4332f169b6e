package com.selravik.tradfri.lighting.coap;

import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;

import org.eclipse.californium.core.CoapHandler;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.Response;

/**
 * This class is used internally to handle response.
 *
 * If any response is received for call back the handler is invoked. We have error scenarios where
 * either successfull response is returned or response will be Error code.
 */
public class ResponseHandler implements CoapHandler {

	private NetworkResponseHandler handler;
	private String requestUri;

	/**
	 * Constructor to initialize Response Handler.
	 * 
	 * @param handler
	 * @param requestUri
	 */
	public ResponseHandler(NetworkResponseHandler handler, String requestUri) {
		super();
		this.handler = handler;
		this.requestUri = requestUri;
	}


	/**
	 * Response Handler for Error Response.
	 * 
	 */
	@Override
	public void onError() {
		// Called when no response arrives. It reports the fixed code 0xA6, the same code used
		// below for a response that carries no code.
		handler.onError(requestUri, 0xA6);
	}

	/**
	 * Response Handler for received responses
	 */
	@Override
	public void onLoad(CoapResponse response) {

		// A null response is ignored and the handler is not called.
		if (response != null) {
			Response advancedResponse = response.advanced();
			ObserverResponseWrapper observerResponseWrapper = new ObserverResponseWrapper();
			if (advancedResponse.getCode() != null) {
				observerResponseWrapper.setCoapResponseCode(advancedResponse.getCode());
			}
			observerResponseWrapper.setMessageId(advancedResponse.getMID());
			observerResponseWrapper.setPayload(advancedResponse.getPayload());
			observerResponseWrapper.setOptionsSet(advancedResponse.getOptions());
			observerResponseWrapper.setPayloadString(advancedResponse.getPayloadString());

			if (advancedResponse.getType() != null) {
				observerResponseWrapper.setType(advancedResponse.getType().toString());
			}
			observerResponseWrapper.setToken(advancedResponse.getToken().getBytes());
			observerResponseWrapper.setTokenString(advancedResponse.getTokenString());
			observerResponseWrapper.setRequestUri(requestUri);

			// Only a success passes the wrapper on; errors report just the URI and a code.
			if (response.isSuccess()) {
				handler.onSuccess(observerResponseWrapper);
			} else {

				if (response.getCode() != null) {
					// NOT_FOUND is itself a client error, so it must be checked before
					// isClientError to keep 404 distinct from 400. Server errors and any other
					// code map to 500.
					if (response.getCode().equals(CoAP.ResponseCode.NOT_FOUND)) {
						handler.onError(requestUri, 404);
					} else if (CoAP.ResponseCode.isClientError(response.getCode())) {
						handler.onError(requestUri, 400);
					} else {
						handler.onError(requestUri, 500);
					}
				} else {
					handler.onError(requestUri, 0xA6);
				}
			}

		}
	}
}
