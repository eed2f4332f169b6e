package app.text;

/** String checks under the name the bindings call them (Kotlin's isBlank). */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
