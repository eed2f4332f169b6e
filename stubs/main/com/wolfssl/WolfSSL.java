package com.wolfssl;

/**
 * Stand-in for the wolfSSL JNI binding (outside code that no registry serves): only the members the
 * app's WolfConnector calls. The DTLS 1.2 PSK work is handed on to Bouncy Castle's DTLS client
 * (bctls), see WolfSSLSession.
 */
public class WolfSSL {
    public static final int SSL_SUCCESS = 1;
    public static final int SSL_FATAL_ERROR = -1;
    /** Error code for a handshake that ended with an alert, as wolfSSL's FATAL_ERROR. */
    public static final int FATAL_ERROR = -313;

    private static final long DTLS_V1_2_CLIENT = 0x0102L;

    public static void debuggingON() {
    }

    public static long DTLSv1_2_ClientMethod() {
        return DTLS_V1_2_CLIENT;
    }
}
