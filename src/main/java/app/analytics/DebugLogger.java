package app.analytics;

/** The debug log under the name a few callers use; it hands on to Logger2. */
public final class DebugLogger {

    public static void trace() {
        Logger2.release();
    }

    public static void logDebug(Object classNameAndMessage) {
        Logger2.logDebug(classNameAndMessage);
    }
}
