/*
 * Holds one object set at construction: c returns it for any container, and invoke throws what
 * ErrorLogger.exceptionFor builds for its argument.
 */
package app.player.events;

import app.util3.h_2;

import app.player.events.f;

import ra.r_2;

import app.handlers.ErrorLogger;

public final class ValueConsumer implements h_2, ra.d_2 {
    public final Object value;

    public ValueConsumer(f eventTime, Object obj, long extra) {
        this.value = obj;
    }

    public ValueConsumer(Object obj) {
        this.value = obj;
    }

    @Override
    public Object c(r_2 container) {
        return this.value;
    }

    @Override
    public void invoke(Object obj) {
        throw ErrorLogger.exceptionFor(obj);
    }
}
