package com.wolfssl;

/** Stand-in for wolfSSL's checked JNI exception (see WolfSSL). */
public class WolfSSLJNIException extends Exception {
    public WolfSSLJNIException(String message) {
        super(message);
    }
}
