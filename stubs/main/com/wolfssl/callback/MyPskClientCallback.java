package com.wolfssl.callback;

/** Stand-in for the app's wolfSSL PSK client callback (see com.wolfssl.WolfSSL): the key is the UTF-8 bytes of psk. */
public class MyPskClientCallback {
    private final String psk;
    private final String identity;

    public MyPskClientCallback(String psk, String identity) {
        this.psk = psk;
        this.identity = identity;
    }

    public String getPsk() {
        return psk;
    }

    public String getIdentity() {
        return identity;
    }
}
