package com.wolfssl.callback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;

/** Stand-in for the app's wolfSSL receive callback (see com.wolfssl.WolfSSL): reads one datagram from the peer. */
public class MyReceiveCallback {
    /** The handshake and the session's reads pass their own waits, so the state changes nothing here. */
    public void setConnected(boolean connected) {
    }

    /** Returns the datagram's length, or -1 when none arrived within waitMillis. */
    public int receiveCallback(byte[] buf, int off, int len, int waitMillis, MyIOCtx ctx) throws IOException {
        DatagramPacket packet = new DatagramPacket(buf, off, len);
        ctx.getSocket().setSoTimeout(Math.max(waitMillis, 1));
        try {
            do {
                ctx.getSocket().receive(packet);
            } while (!packet.getAddress().equals(ctx.getHostAddress()) || packet.getPort() != ctx.getPort());
        } catch (SocketTimeoutException e) {
            return -1;
        }
        return packet.getLength();
    }
}
