package com.wolfssl;

import com.wolfssl.callback.MyIOCtx;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.tls.BasicTlsPSKIdentity;
import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.DTLSClientProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.DatagramTransport;
import org.bouncycastle.tls.PSKTlsClient;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

/**
 * Stand-in for a wolfSSL DTLS session (see WolfSSL). connect() runs a real DTLS 1.2 PSK handshake
 * with Bouncy Castle over the UDP socket of the MyIOCtx, through the context's I/O callbacks; read
 * and write move one application record each.
 */
public class WolfSSLSession {
    private final WolfSSLContext context;
    private InetSocketAddress peer;
    private MyIOCtx readCtx;
    private MyIOCtx writeCtx;
    private volatile DTLSTransport transport;
    private WolfSSLAlertHistory alert;
    private int lastError;

    public WolfSSLSession(WolfSSLContext context) throws WolfSSLException {
        if (context == null) {
            throw new WolfSSLException("no context");
        }
        this.context = context;
    }

    public int dtlsSetPeer(InetSocketAddress address) {
        peer = address;
        return WolfSSL.SSL_SUCCESS;
    }

    public InetSocketAddress dtlsGetPeer() {
        if (peer == null) {
            throw new IllegalStateException("peer not set");
        }
        return peer;
    }

    public void setIOReadCtx(Object ctx) {
        readCtx = (MyIOCtx) ctx;
    }

    public void setIOWriteCtx(Object ctx) {
        writeCtx = (MyIOCtx) ctx;
    }

    public int connect() {
        byte[] key = context.pskClientCallback.getPsk().getBytes(StandardCharsets.UTF_8);
        PSKTlsClient client = new PSKTlsClient(new BcTlsCrypto(new SecureRandom()),
                new BasicTlsPSKIdentity(context.pskClientCallback.getIdentity(), key)) {
            @Override
            protected ProtocolVersion[] getSupportedVersions() {
                return ProtocolVersion.DTLSv12.only();
            }

            @Override
            protected int[] getSupportedCipherSuites() {
                return new int[]{CipherSuite.TLS_PSK_WITH_AES_128_CCM_8, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256};
            }

            @Override
            public void notifySecureRenegotiation(boolean secureRenegotiation) {
                // DTLS peers such as the gateway offer no renegotiation at all
            }

            @Override
            public void notifyAlertReceived(short alertLevel, short alertDescription) {
                alert = new WolfSSLAlertHistory(alertLevel, alertDescription);
            }
        };
        try {
            transport = new DTLSClientProtocol().connect(client, new CallbackTransport());
            return WolfSSL.SSL_SUCCESS;
        } catch (IOException e) {
            lastError = WolfSSL.FATAL_ERROR;
            return WolfSSL.SSL_FATAL_ERROR;
        }
    }

    public int getError(int ret) {
        return ret == WolfSSL.SSL_SUCCESS ? 0 : lastError;
    }

    public WolfSSLAlertHistory getAlertHistory(int error) {
        return alert;
    }

    /** Blocks until one record arrives; returns -1 once the session is closed or the thread interrupted. */
    public int read(byte[] data, int size) {
        try {
            while (transport != null && !Thread.currentThread().isInterrupted()) {
                int n = transport.receive(data, 0, size, 500);
                if (n >= 0) {
                    return n;
                }
            }
        } catch (IOException | RuntimeException e) {
            lastError = WolfSSL.FATAL_ERROR;
        }
        return WolfSSL.SSL_FATAL_ERROR;
    }

    public int write(byte[] data, int length) {
        DTLSTransport t = transport;
        if (t == null) {
            throw new IllegalStateException("no session");
        }
        try {
            t.send(data, 0, length);
            return length;
        } catch (IOException e) {
            lastError = WolfSSL.FATAL_ERROR;
            return WolfSSL.SSL_FATAL_ERROR;
        }
    }

    public void freeSSL() throws WolfSSLJNIException {
        DTLSTransport t = transport;
        transport = null;
        if (t != null) {
            try {
                t.close();
            } catch (IOException e) {
                throw new WolfSSLJNIException(e.toString());
            }
        }
    }

    /** Bouncy Castle's datagram transport over the session's I/O callbacks and contexts. */
    private class CallbackTransport implements DatagramTransport {
        @Override
        public int getReceiveLimit() {
            return 4096;
        }

        @Override
        public int getSendLimit() {
            return 1400;
        }

        @Override
        public int receive(byte[] buf, int off, int len, int waitMillis) throws IOException {
            return context.receiveCallback.receiveCallback(buf, off, len, waitMillis, readCtx);
        }

        @Override
        public void send(byte[] buf, int off, int len) throws IOException {
            context.sendCallback.sendCallback(buf, off, len, writeCtx);
        }

        @Override
        public void close() {
        }
    }
}
