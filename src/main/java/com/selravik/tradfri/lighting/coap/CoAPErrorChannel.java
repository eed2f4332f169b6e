package com.selravik.tradfri.lighting.coap;

/**
 * An channel interface to use when a CoAP connection fails. Client tasks can be notified of the
 * failure reason.
 */
public interface CoAPErrorChannel {
    //coap failure error codes
    public static final int ERROR_CONNECT_FAILED  = 400;
    /**
     * These values are passed to receiveData and compared by value, so keep each code distinct.
     */
    public static final int ERROR_READ_FAILED   = 401;
    public static final int ERROR_WRITE_FAILED  = 402;

    /**
     * Invoked in case of failure to carry out the operation at the received coap end point.
     *
     * @param errorCode Returned error code
     */
    public void receiveData(int errorCode);

}
