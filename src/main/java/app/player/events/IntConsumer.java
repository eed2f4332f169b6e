/*
 * An h_2 consumer tagged with an int code; invoke never returns normally and throws what
 * ErrorLogger.exceptionFor builds for its argument.
 */
package app.player.events;

import app.util3.h_2;

import app.handlers.ErrorLogger;

public final class IntConsumer implements h_2 {
    public final int code;

    public IntConsumer(int i) {
        this.code = i;
    }

    @Override
    public final void invoke(Object obj) {
        int code = this.code;
        throw ErrorLogger.exceptionFor(obj);
    }
}
