/*
 * Mutable holder for one CoAP request's settings: method code, message type, accept and
 * content-format numbers, options, payload, timeout and target identifiers. It performs no network
 * work; it stores what its setters are given and returns the same values from its getters.
 */
package com.selravik.tradfri.lighting.network_model;

import java.util.HashMap;

import org.eclipse.californium.core.coap.CoAP;

/**
 * It is used to perform various CoAP requests.
 */
public class NetworkRequest {

    /**
     * Method codes stored in requestType, numbered 0 to 3 in the order GET, POST, PUT, DELETE.
     */
    public final static int GET = 0;

    public final static int POST = GET + 1; // 1

    public final static int PUT = GET + 2; // 2

    public final static int DELETE = GET + 3; // 3

    /**
     * Message texts for a request lacking a payload, URI or resource id; this class only declares
     * them.
     */
    public static final String PAYLOAD_NULL_EXCEPTION = "mPayload is null. cannot perform request with null mPayload";

    public static final String URI_NULL_EXCEPTION = "uri is null. cannot perform request with null uri";

    public static final String RESOURCE_ID_NULL_EXCEPTION = "resource_id is null. cannot perform request with null uri";

    /**
     * Allowed values for mType; a new request starts as CON.
     */
    public static final String CON = "CON";

    public static final String NON = "NON";

    private int requestType;

    // CoAP content format 50 (application/json)
    private int mAccept = 50;

    private boolean mAcceptRequired = false;

    private byte[] mPayload;

    /**
     * Content format of the payload, defaulting to 50 like mAccept.
     */
    private int mFormatt = 50;

    /**
     * Option number to value; adding the same number twice keeps only the last value, and
     * getOptions returns this live map, so changes made through it affect the request.
     */
    private HashMap<Integer, String> mOptions = new HashMap<Integer, String>();

    private String mType = CON;

    /**
     * Stays 0 until setTimeout is called.
     */
    private long mTimeout = 0;

    private String mResourceId;

    private String mRequestUrl;

    private String mUri;

    public int getAccept() {
        return mAccept;
    }

    public int getFormatt() {
        return mFormatt;
    }

    public HashMap<Integer, String> getOptions() {
        return mOptions;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public String getPayloadString() {
        // A null or zero-length payload gives an empty string; otherwise the bytes are decoded as
        // UTF-8 on each call.
        if ((mPayload != null) && (mPayload.length != 0)) {
            return new String(mPayload, CoAP.UTF8_CHARSET);
        } else {
            return "";
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public String getType() {
        return mType;
    }

    public String getUri() {
        return mUri;
    }

    public boolean isAcceptRequired() {
        return mAcceptRequired;
    }

    public void addOptions(Integer option_id, String option_value) {
        mOptions.put(option_id, option_value);
    }

    public void setAccept(int accept) {
        mAccept = accept;
    }

    public void setAcceptRequired(boolean required) {
        mAcceptRequired = required;
    }

    public void setFormatt(int formatt) {
        mFormatt = formatt;
    }

    public void setPayload(byte[] payload) {
        mPayload = payload;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

}
