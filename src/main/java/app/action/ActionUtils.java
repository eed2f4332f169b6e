package app.action;

import java.util.Map;

/** Shared lookups of the name helpers. */
public final class ActionUtils {
    /** Model numbers and the model type each one is (case-insensitive keys); made on first use. */
    public static Map modelTypeMap;

    private ActionUtils() {
    }
}
