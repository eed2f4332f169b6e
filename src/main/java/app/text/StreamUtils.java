package app.text;

/** Text helper of the pairing instructions. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** How many places ("%s") for the pair icon the instruction text holds. */
    public static int countIconPlaceholders(String text) {
        int count = 0;
        for (int at = text.indexOf("%s"); at >= 0; at = text.indexOf("%s", at + 2)) {
            count++;
        }
        return count;
    }
}
