package com.wolfssl;

/** Stand-in for wolfSSL's checked exception (see WolfSSL). */
public class WolfSSLException extends Exception {
    public WolfSSLException(String message) {
        super(message);
    }
}
