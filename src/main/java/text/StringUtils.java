package text;

/** The bindings' string joining (a null part reads "null", as a binding expression's concatenation does). */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
