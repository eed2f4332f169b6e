/*
 * Singleton TextForegroundStyle with a null brush, NaN alpha, and z0.l_2.g as its color, the one
 * value ColorStyle's constructor rejects.
 */
package app.brush;

import z0.s_2;

public final class Unspecified implements TextForegroundStyle {
    public static final Unspecified INSTANCE = new Unspecified();

    @Override
    public final s_2 getBrush() {
        return null;
    }

    @Override
    public final long getColor() {
        int h = z0.l_2.h;
        return z0.l_2.g;
    }

    @Override
    public final float getAlpha() {
        return Float.NaN;
    }
}
