package app.text;

import android.content.Context;

/** Helpers of the pairing instructions' text and of the seek bar's indicator. */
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

    /** dp in pixels on the context's display, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
