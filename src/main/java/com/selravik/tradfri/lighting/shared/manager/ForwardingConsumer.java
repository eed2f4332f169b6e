/*
 * Routes one accepted value to one of four actions chosen by the type code fixed at construction.
 * It casts both the stored target and the argument to the types that action expects. Code 0 passes
 * a smart task to its lighting manager's removal check. Codes 1, 2 and any other value hand the
 * target and argument to SSL connection or thread pool budget code.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import app.analytics.Logger2;

import java.util.function.Consumer;

import org.eclipse.jetty.io.EndPoint;
import org.eclipse.jetty.io.ssl.SslConnection;
import org.eclipse.jetty.io.ssl.SslHandshakeListener;
import org.eclipse.jetty.util.thread.ThreadPoolBudget;

public final class ForwardingConsumer implements Consumer {
    public final int type;
    public final Object target;

    public ForwardingConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        // A target or argument of the wrong type for the code fails with a ClassCastException
        // here, not at construction.
        switch (type) {
            case 0:
                LightingManager owner = ((LightingManager) target);
                SmartTask task = (SmartTask) o;
                Logger2.logDebug(owner.TAG);
                owner.checkAndRemove(task, 1);
                break;
            case 1:
                ((SslConnection) target).addHandshakeListener((SslHandshakeListener) o);
                break;
            case 2:
                SslConnection.DecryptedEndPoint.c(((EndPoint) target), (Throwable) o);
                break;
            default:
                ThreadPoolBudget.a(((ThreadPoolBudget) target), (ThreadPoolBudget.Leased) o);
                break;
        }
    }
}
