/*
 * Wraps one long color value as a TextForegroundStyle. The constructor refuses z0.l_2.g, the value
 * Unspecified.getColor returns, so every instance carries some other value. Alpha, equality and
 * text form go through z0.l_2 helpers, and getBrush yields null.
 */
package app.brush;

import z0.s_2;

public final class ColorStyle implements TextForegroundStyle {
    public final long value;

    public ColorStyle(long value) {
        this.value = value;
        if (value == z0.l_2.g) {
            throw new IllegalArgumentException("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.");
        }
    }

    @Override
    public final float getAlpha() {
        return z0.l_2.d(this.value);
    }

    @Override
    public final long getColor() {
        return this.value;
    }

    @Override
    public final s_2 getBrush() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorStyle)) {
            return false;
        }
        // Equality goes through z0.l_2.c on the two longs rather than ==; any other
        // TextForegroundStyle type, Unspecified included, is never equal.
        return z0.l_2.c(this.value, ((ColorStyle) obj).value);
    }

    @Override
    public final int hashCode() {
        int h = z0.l_2.h;
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorStyle(value=");
        sb.append(z0.l_2.i(this.value));
        sb.append(')');
        return sb.toString();
    }
}
