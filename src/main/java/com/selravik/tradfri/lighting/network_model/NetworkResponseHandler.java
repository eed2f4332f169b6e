package com.selravik.tradfri.lighting.network_model;

/**
 * 
 * CallBack Interface to handle the response to the CoAP request
 *
 */
public interface NetworkResponseHandler {

	public void onSuccess(ObserverResponseWrapper response);

	/**
	 * The status arrives as a plain int, not as a CoAP.ResponseCode.
	 */
	public void onError(String error, int statusCode);
}
