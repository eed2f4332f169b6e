package app.util;

import app.layout.LightingUtils;

/** Colour text under the name the temperature slider's handler uses. */
public final class ColorUtils {
    /** "RRGGBB" of a colour, as LightingUtils gives it. */
    public static String getHexColor(int color) {
        return LightingUtils.getHexColor(color);
    }
}
