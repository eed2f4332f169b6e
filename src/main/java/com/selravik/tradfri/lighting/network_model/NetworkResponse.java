package com.selravik.tradfri.lighting.network_model;

import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.OptionSet;
import org.eclipse.californium.core.coap.Response;

/**
 * This class deals with response of the CoAP request.
 */
public class NetworkResponse {

    private CoAP.ResponseCode mResponseCode;

    private OptionSet mOptionSet;

    private boolean isSuccess;

    private String mResponseText;

    private String mPayloadString;

    /**
     * The response must not be null. Success is worked out once from the code here and does not
     * change afterwards.
     */
    public NetworkResponse(CoapResponse response) {
        this.mResponseCode = response.getCode();
        this.isSuccess = CoAP.ResponseCode.isSuccess(response.getCode());
        this.mResponseText = response.getResponseText();
        // The payload comes from the underlying message, not from the response text.
        this.mPayloadString = response.advanced().getPayloadString();
        this.mOptionSet = response.getOptions();
    }

    /**
     * <p/>
     * Here we can't get the payload string directly from the response object
     * so payload string is passed as text.
     *
     * @param response : Response object
     * @param text     : payload string
     */
    public NetworkResponse(Response response, String text) {
        // The given text serves as both response text and payload string, so the two getters
        // return the same value.
        this.mResponseCode = response.getCode();
        this.isSuccess = CoAP.ResponseCode.isSuccess(response.getCode());
        this.mResponseText = text;
        this.mPayloadString = text;
        this.mOptionSet = response.getOptions();
    }

    public CoAP.ResponseCode getCode() {
        return mResponseCode;
    }

    public OptionSet getOptions() {
        return mOptionSet;
    }

    public String getPayloadString() {
        return this.mPayloadString;
    }

    public String getResponseText() {
        return mResponseText;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
