package com.wolfssl;

import com.wolfssl.callback.MyPskClientCallback;
import com.wolfssl.callback.MyReceiveCallback;
import com.wolfssl.callback.MySendCallback;

/** Stand-in for a wolfSSL context (see WolfSSL): keeps the PSK and I/O callbacks for its sessions. */
public class WolfSSLContext {
    MyPskClientCallback pskClientCallback;
    MyReceiveCallback receiveCallback;
    MySendCallback sendCallback;
    private boolean freed;

    public WolfSSLContext(long method) throws WolfSSLException {
        if (method != WolfSSL.DTLSv1_2_ClientMethod()) {
            throw new WolfSSLException("unsupported method " + method);
        }
    }

    public void setPskClientCb(MyPskClientCallback callback) {
        pskClientCallback = callback;
    }

    /** Only the two PSK suites of DTLS 1.2 that the Bouncy Castle client offers are known. */
    public int setCipherList(String list) {
        for (String name : list.split(":")) {
            if (!name.equals("PSK-AES128-CCM-8") && !name.equals("PSK-AES128-CBC-SHA256")) {
                return WolfSSL.SSL_FATAL_ERROR;
            }
        }
        return WolfSSL.SSL_SUCCESS;
    }

    public void setIORecv(MyReceiveCallback callback) {
        receiveCallback = callback;
    }

    public void setIOSend(MySendCallback callback) {
        sendCallback = callback;
    }

    public void free() throws WolfSSLJNIException {
        if (freed) {
            throw new WolfSSLJNIException("context already freed");
        }
        freed = true;
    }
}
