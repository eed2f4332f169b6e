package com.wolfssl.callback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Stand-in for the app's wolfSSL I/O context (see com.wolfssl.WolfSSL): the UDP socket and the peer. */
public class MyIOCtx {
    private final DatagramSocket socket;
    private final InetAddress hostAddress;
    private final int port;

    public MyIOCtx(DataOutputStream out, DataInputStream in, DatagramSocket socket, InetAddress hostAddress, int port) {
        this.socket = socket;
        this.hostAddress = hostAddress;
        this.port = port;
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    public InetAddress getHostAddress() {
        return hostAddress;
    }

    public int getPort() {
        return port;
    }
}
