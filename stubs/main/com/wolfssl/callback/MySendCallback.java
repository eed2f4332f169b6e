package com.wolfssl.callback;

import java.io.IOException;
import java.net.DatagramPacket;

/** Stand-in for the app's wolfSSL send callback (see com.wolfssl.WolfSSL): sends one datagram to the peer. */
public class MySendCallback {
    public void sendCallback(byte[] buf, int off, int len, MyIOCtx ctx) throws IOException {
        ctx.getSocket().send(new DatagramPacket(buf, off, len, ctx.getHostAddress(), ctx.getPort()));
    }
}
