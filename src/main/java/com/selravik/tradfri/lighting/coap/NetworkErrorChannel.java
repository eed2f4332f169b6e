package com.selravik.tradfri.lighting.coap;

/**
 * This class is mainly used to facilitate inter-communication between
 * coap communication protocol layer and upper layer thse
 *
 * This class mainly contains error code needed to facilitate to generate
 * error events, if there are situations in coap operations.
 */
public interface NetworkErrorChannel {

    // Connection success status
    public static final int CONNECT_SUCCESS = 200;

    // Read failure
    public static final int ERROR_READ_FAILED = 302;
    // Write failure
    public static final int ERROR_WRITE_FAILED = 301;

    // Session failures
    public static final int ERROR_CONNECT_FAILED = 401;
    public static final int ERROR_PSK_EXPIRED = 402;
    public static final int ERROR_BAD_RECORD_MAC = 403;

    // Connect timeouts
    public static final int ERROR_TIMEOUT_OCCURRED = 501;
    public static final int ERROR_TIMEOUT_OCCURRED_DUE_TO_WIFI_CHANGE = 502;

    /**
     * dataId is one of the codes above: 3xx for read and write, 4xx for session and 5xx for
     * timeouts. CoapWrapper passes dataLength on unchanged.
     */
    public void receiveData(int dataId, int dataLength);
}
