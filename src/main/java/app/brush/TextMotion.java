/*
 * Value pair of an int mode and an animated flag with two shared constants, Static (2, false) and
 * Animated (1, true); toString names only those two.
 */
package app.brush;

public final class TextMotion {
    public static final TextMotion Static = new TextMotion(2, false);
    public static final TextMotion Animated = new TextMotion(1, true);
    public final int mode;
    public final boolean animated;

    public TextMotion(int mode, boolean animated) {
        this.mode = mode;
        this.animated = animated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextMotion)) {
            return false;
        }
        TextMotion textMotion = (TextMotion) obj;
        return this.mode == textMotion.mode && this.animated == textMotion.animated;
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(this.mode) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so Static hashes to 31*2+1237 =
        // 1299 and Animated to 31*1+1231 = 1262.
        return Boolean.hashCode(this.animated) + i;
    }

    @Override
    public final String toString() {
        if (equals(Static)) {
            return "TextMotion.Static";
        }
        if (equals(Animated)) {
            return "TextMotion.Animated";
        }
        // Any other pair, such as mode 1 with animated false, prints as Invalid.
        return "Invalid";
    }
}
