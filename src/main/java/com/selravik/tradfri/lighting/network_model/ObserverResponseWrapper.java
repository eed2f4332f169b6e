/*
 * Data holder for one observed CoAP response: response code, payload and token both as bytes and
 * as strings, message id, type, options, timestamp and request URI, each filled through its own
 * setter. Nothing here converts between the byte and string forms, so callers set each form
 * themselves. isSuccess and toString derive their results from the stored response code.
 */
package com.selravik.tradfri.lighting.network_model;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.OptionSet;

/**
 * 
 * This class is the data transfer object, it hold data for the observer response
 * of the CoAP client. We only need Response code, payload and token to be used
 * across the system. For serialisation we are getting byte array of payload and
 * token . We are storing them as string in tokenString & payloadString fields.
 *
 */
public class ObserverResponseWrapper{

    /**
     * Status numbers evaluating to 166, 400, 404 and 500; this class does not link them to
     * mCoapResponseCode.
     */
    public final static int SERVER_REJECTED_OR_TIMED_OUT = 100 + 66;
    
    public final static int CLIENT_ERROR = 400;
    
    public final static int RESOURCE_NOT_FOUND = 400 + 4;
    
    public final static int SERVER_ERROR = 500;
    
    private CoAP.ResponseCode mCoapResponseCode;

    private byte[] mPayload;

    private byte[] mToken;

    private String mTokenString;

    private String mPayloadString;

    private String mType;
    
    private int mMessageId;

    private OptionSet mOptionSet;
    
    private long mTimeStamp;
    
    private String requestUri;
    
    public ObserverResponseWrapper() {
    }
    
    public CoAP.ResponseCode getCoapResponseCode() {
		return mCoapResponseCode;
	}

	public int getMessageId() {
		return mMessageId;
	}

	public byte[] getPayload() {
		return mPayload;
	}

	public String getPayloadString() {
		return mPayloadString;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public byte[] getToken() {
		return mToken;
	}

	public String getTokenString() {
		return mTokenString;
	}

	public String getType() {
		return mType;
	}

	/**
	 * Delegates to Californium's success check on the stored code, so the result depends only on
	 * what setCoapResponseCode last set.
	 */
	public boolean isSuccess(){
		return CoAP.ResponseCode.isSuccess(mCoapResponseCode);
	}

	public void setCoapResponseCode(CoAP.ResponseCode coapResponseCode) {
		mCoapResponseCode = coapResponseCode;
	}

	public void setMessageId(int messageId) {
		mMessageId = messageId;
	}

	public void setOptionsSet(OptionSet optionSet){
		mOptionSet = optionSet;
	}
	
	public void setPayload(byte[] payload) {
		mPayload = payload;
	}

	public void setPayloadString(String payloadString) {
		mPayloadString = payloadString;
	}

	public void setRequestUri(String requestUri) {
		this.requestUri = requestUri;
	}

	public void setTimeStamp(long timeStamp) {
		mTimeStamp = timeStamp;
	}

	public void setToken(byte[] token) {
		mToken = token;
	}

	public void setTokenString(String tokenString) {
		mTokenString = tokenString;
	}

	public void setType(String type) {
		mType = type;
	}

	/**
	 * Sets only the payload string; every other field stays null or 0 until its setter is called.
	 */
	public ObserverResponseWrapper(String payloadString) {
			mPayloadString = payloadString;	
	}

	@Override
    public String toString() {
        // Requires a non-null response code: calling toString before setCoapResponseCode, for
        // example on an object built from a payload string alone, throws NullPointerException.
        String codeString = mCoapResponseCode.toString();
        
        String StringBuilder = "CoapBaseResonse [" + "  ResponseCode = " + codeString
                + " Payload = " + mPayloadString
                + " Token = " + mTokenString
                + " Message ID = " + mMessageId
                + " type = " + mType
                + " ] ";

         return StringBuilder;
    }
}
