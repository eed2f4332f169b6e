/*
 * Opens a TLS WebSocket to a Syladex device from the constructor and routes its events. Incoming
 * text goes to SyladexApiProcessor, which parses it for the API listener; connect, power-off,
 * command-failure and unable-to-connect signals go to the helper listener. The constructor loads a
 * BKS trust store from a raw resource into an SSLContext and starts the Jetty client. It then
 * attaches a sub-protocol and one header decrypted from the constants, and issues an asynchronous
 * connect with this object as the annotated endpoint. connState and session are shared between the
 * caller's thread, the Jetty callbacks and the client executor; send and disconnect run their work
 * on that executor, while the client is shut down on a separately created thread.
 */
package com.selravik.tradfri.lighting.shared.syladex;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.WebSocketHelperInterface;
import com.selravik.tradfri.syladex.controlapi.processor.SyladexApiProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.StatusCode;
import org.eclipse.jetty.websocket.api.WebSocketException;
import org.eclipse.jetty.websocket.api.WriteCallback;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.client.ClientUpgradeRequest;
import org.eclipse.jetty.websocket.client.WebSocketClient;

import app.layout.CommonHelpers;

import app.analytics.Logger2;

/**
 * A class which implements {@link WebSocketHelperInterface} to initialise and manage events
 */

@WebSocket(maxTextMessageSize = 64 * 1024, maxBinaryMessageSize = 64 * 1024)
public class JettyWebSocketHelper implements WebSocketHelperInterface {

    // Encrypted upgrade header name, value and sub-protocol.
    private static final String UPGRADE_REQUEST_NAME
            = "jYotDjMDxYEGGpAKxkFd17Vs6QlbnTbn52MQdX8DIrA=";
    private static final String UPGRADE_REQUEST_VALUE
            = "EC/vWKz5SmTuI+E4erPnRQO2lqq7nWVoo62tGAkT5lQxzRItkLrkzwV5o8JJJHMxiyq+uHr3uukZmkaCWi3piw==";
    private static final String UPGRADE_REQUEST_PROTOCOLS
            = "+xxllioRZOGTkVJ4Ch/KSJD+rOEAdWhSYpezW9eQyUgHKID8VQgfzb8XGPOYTm0o";

    private static final String LOG_TAG = JettyWebSocketHelper.class.getSimpleName();
    private final WebSocketClient client;
    private final SslContextFactory sslContextFactory;
    private final Listener listener;
    private final SyladexApiProcessor.Listener eventsListener;
    /**
     * CONNECTING marks a connect that has been issued but has not yet reached onConnect or
     * onError; isConnected counts it as connected.
     */
    private connectionState connState;
    /**
     * Stays null until onConnect accepts a session, and the queued disconnect task sets it back to
     * null.
     */
    private Session session;

    public JettyWebSocketHelper(String ipAddress, SyladexApiProcessor.Listener apiListener,
                                Listener webSocketHelperListener) {

        // Because the trustAll argument is false, server certificates are checked against the
        // trust managers installed below.
        sslContextFactory = new SslContextFactory(false) {

            @Override
            public void customize(SSLEngine sslEngine) {
                SSLParameters sslParams = sslEngine.getSSLParameters();
                sslEngine.setSSLParameters(sslParams);

                // Client authentication is only switched on here, never off, so the engine keeps
                // its defaults when the factory leaves these flags unset.
                if (getWantClientAuth()) {
                    sslEngine.setWantClientAuth(getWantClientAuth());
                }

                if (getNeedClientAuth()) {
                    sslEngine.setNeedClientAuth(getNeedClientAuth());
                }

                // selectCipherSuites computes the factory's choice from the engine's enabled and
                // supported lists, and getSelectedCipherSuites reads that result, so the two calls
                // must stay in this order; the same holds for the protocols below.
                selectCipherSuites(sslEngine.getEnabledCipherSuites(),
                        sslEngine.getSupportedCipherSuites());
                sslEngine.setEnabledCipherSuites(getSelectedCipherSuites());

                selectProtocols(sslEngine.getEnabledProtocols(),
                        sslEngine.getSupportedProtocols());
                sslEngine.setEnabledProtocols(getSelectedProtocols());
            }
        };

        // The SSLContext is attached to this factory further down, which must happen before
        // client.start.
        client = new WebSocketClient(sslContextFactory);

        connState = connectionState.NOT_CONNECTED;
        session = null;
        listener = webSocketHelperListener;
        eventsListener = apiListener;

        try {
            // The client was created just above and has not been started, so this block runs on
            // every construction.
            if (!client.isStarted()) {
                try {
                    // The stream comes from the application context held by Dependencies, so that
                    // context must be set before any helper is built.
                    KeyStore trustStore = KeyStore.getInstance("BKS");
                    InputStream ksInputStream = Dependencies.getInstance().getApplicationContext()
                            .getResources().openRawResource(R.raw.syladex_truststore);
                    trustStore.load(ksInputStream, "password".toCharArray());
                    ksInputStream.close();

                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                            TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(trustStore);

                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Null key managers mean no client certificate is offered; the trust managers
                    // come from the loaded store, and a null SecureRandom selects the default.
                    sslContext.init(null, tmf.getTrustManagers(), null);
                    sslContextFactory.setSslContext(sslContext);

                } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException
                        | CertificateException | IOException e) {
                    // A failure here is only logged: client.start still runs, with the factory
                    // left without this SSLContext.
                    Logger2.logError(LOG_TAG, e.getMessage());
                }

                client.start();
            }

            // Upgrade Headers
            ClientUpgradeRequest request = new ClientUpgradeRequest() {
                {
                    // Each stored constant is passed through decrypt, and the result is what goes
                    // into the upgrade request.
                    setSubProtocols(
                            CommonHelpers.decrypt(UPGRADE_REQUEST_PROTOCOLS));
                    setHeader(
                            CommonHelpers.decrypt(UPGRADE_REQUEST_NAME),
                            CommonHelpers.decrypt(UPGRADE_REQUEST_VALUE)
                    );
                }
            };

            Logger2.logDebug(LOG_TAG);

            // Set before connect is issued, so the callbacks see it. If anything throws, the
            // state returns to NOT_CONNECTED.
            connState = connectionState.CONNECTING;

            // connect is asynchronous and its returned future is not kept, so the outcome arrives
            // only through onConnect, onError or onClose; ipAddress must be a full ws or wss URI,
            // since URI.create parses it as given.
            client.connect(this, URI.create(ipAddress), request);

        } catch (Exception e) {
            connState = connectionState.NOT_CONNECTED;
            Logger2.logError(LOG_TAG,
                    "Exception while connecting client: " + e.getMessage());
        }
    }

    /*
     * Internal Routine to kill the WebSocket connection.
     */
    @Override
    public void disconnect() {

        // If we are not connected, then disregard.
        if (!isConnected()) {
            // Even with no open session, the client is still stopped so that its threads end.
            stopClient();
            return;
        }

        Logger2.logDebug(LOG_TAG);

        // The state is cleared on the calling thread before the close is queued; isConnected can
        // still return true until the queued task closes an open session.
        connState = connectionState.NOT_CONNECTED;
        // Closing runs on the client's executor, and then stopClient hands the stop to a new
        // thread.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (session != null) {
                        session.close();
                        session = null;
                    }
                } catch (Exception e) {
                    Logger2.logError(LOG_TAG, e.getMessage());
                }
                stopClient();
            }
        });
    }

    private void stopClient() {
        // The stop call therefore never runs on one of the client's own pooled threads, even when
        // it is invoked from the disconnect task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.stop();
                } catch (Exception e) {
                    Logger2.logError(LOG_TAG, e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public boolean isConnected() {
        // True for an open session or for a pending connect; for example, after the constructor
        // issues connect and before any callback, this returns true while session is still null.
        return (session != null && session.isOpen()) || connState == connectionState.CONNECTING;
    }

    // Callback for closure of web-socket client.
    @OnWebSocketClose
    public void onClose(int statusCode, String reason) {

        // Only status ABNORMAL (1006, a close without a close frame) triggers disconnect; any
        // other close leaves session and client as they are.
        Logger2.logDebug(LOG_TAG);

        // On an abnormal closure, clean up the session.
        if (statusCode == StatusCode.ABNORMAL)
            disconnect();
    }

    @OnWebSocketConnect
    public void onConnect(Session session) {

        session.getRemoteAddress().toString();
        Logger2.logDebug(LOG_TAG);
        // A session that arrives when no connect is pending, for example after disconnect reset
        // the state, is closed at once and not stored.
        if (connState != connectionState.CONNECTING) {
            session.close();
            return;
        }
        this.session = session;
        // Once the session is stored, the state returns to NOT_CONNECTED, so from here isConnected
        // depends on session.isOpen alone.
        connState = connectionState.NOT_CONNECTED;

        // Notify listeners of successful connection.
        if (listener != null)
            listener.onPlayerConnect();
    }

    // Callback whenever client error occurs.  We notify listeners of device power-off
    // in the event of NoRouteToHostException.
    @OnWebSocketError
    public void onError(Session session, Throwable throwable) {

        Logger2.logDebug(LOG_TAG);
        Logger2.logError(LOG_TAG, "WebSocket Session Error: " + throwable.getMessage());
        // Every error clears the pending state; only NoRouteToHostException also reports power-off
        // to the listener, and the session field is left unchanged.
        connState = connectionState.NOT_CONNECTED;

        if (throwable instanceof NoRouteToHostException) {
            if (listener != null) {
                Logger2.logDebug(LOG_TAG);
                listener.onPlayerPoweredOff();
            }
        }
    }

    // Callback whenever message is received from host.  We hand it to the event
    // listener for processing.
    @OnWebSocketMessage
    public void onMessage(String eventMessage) {

        Logger2.logDebug(LOG_TAG);

        // Process message if we have a listener. Log debug if exception thrown.
        if (eventsListener != null) {
            try {
                // parseJSONEvent decodes the frame and dispatches it to eventsListener; an
                // IOException from it is only logged, so the message is dropped.
                SyladexApiProcessor.parseJSONEvent(eventMessage, eventsListener);
            } catch (IOException e) {
                Logger2.logDebug(LOG_TAG);
                Logger2.logDebug(LOG_TAG);
            }
        }
        else {
            Logger2.logDebug(LOG_TAG);
        }
    }

    /*
     * Write commands to a web-socket session connection on the client's executor.
     */
    @Override
    public void send(final String message) {

        // The write is queued on the client's executor so that send returns without blocking;
        // session is read when the task runs, not when send is called.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.logDebug(LOG_TAG);

                    // The write is asynchronous: writeFailed reports the original message through
                    // onCommandFailed, while writeSuccess only logs.
                    session.getRemote().sendString(message, new WriteCallback() {
                        @Override
                        public void writeFailed(Throwable x) {
                            Logger2.logDebug(LOG_TAG);
                            Logger2.logDebug(LOG_TAG);

                            if (listener != null) {
                                Logger2.logDebug(LOG_TAG);
                                listener.onCommandFailed(message);
                            }
                        }

                        @Override
                        public void writeSuccess() {
                            Logger2.logDebug(LOG_TAG);
                            Logger2.logDebug(LOG_TAG);
                        }
                    });
                } catch (WebSocketException e) {
                    // A WebSocketException thrown while starting the write is reported as
                    // onPlayerUnableToConnect rather than as a failed command.
                    Logger2.logDebug(LOG_TAG);
                    Logger2.logDebug(LOG_TAG);

                    if (listener != null) {
                        Logger2.logDebug(LOG_TAG);
                        listener.onPlayerUnableToConnect();
                    }
                }
            }
        });
    }
}
