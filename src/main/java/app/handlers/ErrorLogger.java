package app.handlers;

/**
 * Joins the parts of log messages, error texts and links, each part in the order given.
 */
public final class ErrorLogger {

    public static String format(String message, String detail) {
        return message + detail;
    }

    public static String describe(String message, String detail) {
        return message + detail;
    }

    public static String buildUrl(String base, String path) {
        return base + path;
    }

    public static String prefixWith(String prefix, String text) {
        return prefix + text;
    }
}
