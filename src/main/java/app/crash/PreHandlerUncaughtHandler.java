/*
 * On SDK levels below 28, q forwards a throwable to the handler returned by Thread's static
 * getUncaughtExceptionPreHandler, which it finds by reflection; on 28 and above q does nothing.
 * The lookup result, a method or null, is cached in _preHandler, so later calls skip reflection.
 * Each call then invokes the cached method and passes the current thread and the throwable to the
 * handler it returns, if that is an UncaughtExceptionHandler.
 */
package app.crash;

import android.os.Build;

import di.s_2;
import di.t_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerUncaughtHandler extends kh.a_2 implements t_2 {
    // Holds "this" until the reflective lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtHandler() {
        super(s_2.i);
    }

    @Override
    public final void q(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object preHandler = this._preHandler;
        Method method = null;
        if (preHandler != this) {
            method = (Method) preHandler;
        } else {
            try {
                Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // A method that is not both public and static is discarded, since it is later
                // invoked with a null receiver.
                if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                    declaredMethod = null;
                }
                method = declaredMethod;
            } catch (Throwable unused) {
            }
            // Null is cached too, so a failed lookup is not retried.
            this._preHandler = method;
        }
        Object invoke = method != null ? method.invoke(null, new Object[0]) : null;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
        if (uncaughtExceptionHandler == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
    }
}
