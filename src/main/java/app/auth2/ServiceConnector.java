/*
 * Handles Binder connect and disconnect callbacks for three kinds of bound service, chosen by
 * kind, with state holding what that kind needs. Kind 0 checks the authorization interface
 * descriptor, wraps the binder, fills the ServiceBinding in its holder and releases a waiting
 * thread through a CountDownLatch. Kind 1 logs and posts connect and disconnect tasks to a
 * ServiceHost handler. Any other kind wraps a custom tabs service binder, publishes the client
 * through an AtomicReference and counts down a latch, on disconnect as well.
 */
package app.auth2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import app.dispatch2.AuthError;
import app.dispatch2.AuthErrorCode;
import logging.CustomTabsLog;
import messaging.internal.PlaybackEventHandler;
import remote.DisconnectedTask;
import remote.ServiceHost;
import remotecalls.ConnectedTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceConnector implements ServiceConnection {
    /**
     * Its type depends on kind: a PlaybackEventHandler for kind 0 and the default kind, a
     * ServiceHost for kind 1.
     */
    public Object state;
    public final int kind;

    public ServiceConnector(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    /**
     * state stays null here and must be assigned before a connect callback arrives, since every
     * kind reads it.
     */
    public ServiceConnector() {
        this.kind = 0;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        boolean matches = false;
        b.c_2 tabsService = null;
        AuthRequest authRequest = null;
        switch(this.kind) {
            case 0:{
                try {
                    // A failing descriptor read, including one on a null binder, is logged and
                    // leaves matches false.
                    matches = binder.getInterfaceDescriptor().equals("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                } catch (Exception exception) {
                    String message = "" + exception.getMessage();
                    Log.e("g5.n", message, exception);
                }
                if (matches) {
                    int stubMarker = ConnectionConfig.value;
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                        // A binder in the same process may return its own AuthRequest; otherwise a
                        // proxy forwards calls over the binder.
                        if (localInterface == null || !(localInterface instanceof AuthRequest)) {
                            AuthServiceRequest proxy = new AuthServiceRequest();
                            authRequest = proxy;
                            proxy.remote = binder;
                        } else {
                            authRequest = (AuthRequest) localInterface;
                        }
                    }
                    // The holder carries the ServiceBinding in session, this connection in
                    // listener, the bind Intent in state and the latch in target; counting down
                    // last lets the waiting thread read a fully filled binding.
                    PlaybackEventHandler holder = (PlaybackEventHandler) this.state;
                    ServiceBinding authService = (ServiceBinding) holder.session;
                    authService.service = authRequest;
                    authService.connection = (ServiceConnector) holder.listener;
                    authService.intent = (Intent) holder.state;
                    ((CountDownLatch) holder.target).countDown();
                } else {
                    // On a mismatch the binding is cleared and the latch is still released, so the
                    // waiter sees a null service instead of blocking.
                    PlaybackEventHandler holder = (PlaybackEventHandler) this.state;
                    new AuthError("Returned service's interface doesn't match authorization service", AuthErrorCode.ERROR_UNKNOWN);
                    ServiceBinding authService = (ServiceBinding) holder.session;
                    authService.service = null;
                    authService.connection = null;
                    authService.intent = null;
                    ((CountDownLatch) holder.target).countDown();
                }
                return;
            }
            case 1:{
                ServiceHost host = (ServiceHost) this.state;
                // Work is posted to the host's handler so it runs there rather than on the
                // callback thread.
                host.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                ConnectedTask task = new ConnectedTask(this, binder);
                host.handler().post(task);
                return;
            }
            default:{
                int stubMarker = b.b_2.i;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                    // The same local-interface check as kind 0, for the custom tabs interface.
                    if (localInterface == null || !(localInterface instanceof b.c_2)) {
                        b.a_2 proxy = new b.a_2();
                        tabsService = proxy;
                        proxy.i = binder;
                    } else {
                        tabsService = (b.c_2) localInterface;
                    }
                }
                o.b_2 client = new o.b_2(tabsService, name);
                CustomTabsLog.log("CustomTabsService is connected");
                try {
                    ((b.a_2) tabsService).e();
                } catch (RemoteException e) {
                }
                // The client is published before the latch is released, so a waiter that reads the
                // AtomicReference after await sees it.
                PlaybackEventHandler holder = (PlaybackEventHandler) this.state;
                ((AtomicReference) holder.listener).set(client);
                ((CountDownLatch) holder.state).countDown();
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch(this.kind) {
            case 0:{
                // Kind 0 ignores disconnects; AuthServiceCall unbinds and clears the session on a
                // non-token error.
                return;
            }
            case 1:{
                ServiceHost host = (ServiceHost) this.state;
                host.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                DisconnectedTask task = new DisconnectedTask(this, 1);
                host.handler().post(task);
                return;
            }
            default:{
                CustomTabsLog.log("CustomTabsService is disconnected");
                // The reference is reset to null and the latch released, so a waiter also wakes
                // when the connection is lost.
                PlaybackEventHandler holder = (PlaybackEventHandler) this.state;
                ((AtomicReference) holder.listener).set(null);
                ((CountDownLatch) holder.state).countDown();
                return;
            }
        }
    }
}
