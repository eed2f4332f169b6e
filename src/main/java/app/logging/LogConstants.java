package app.logging;

/**
 * Constants of the app's logger (Logger2).
 */
public final class LogConstants {
    /** Prefix of the parts a long log is split into. */
    public static final String MARKER = "";
}
