/*
 * Measures one child under bounds w (min width), x (min height), y (max width) and z (max height),
 * where NaN means unset. scope.L turns each set bound into an int, and yf.g_2.a packs the four
 * into target constraints. When A is true, each target bound goes with the matching incoming min
 * and max to a.a_2.l. Otherwise set bounds replace the incoming ones, and unset sides keep the
 * incoming value, adjusted against the target. The child's measured size becomes this node's size.
 */
package y;

import o1.k0_2;
import o1.l0_2;

public final class c0_2 extends t0.k_2 implements o1.v_2 {
    public boolean A;
    public float w;
    public float x;
    public float y;
    public float z;

    @Override
    public final k0_2 J(l0_2 scope, m1.o_2 measurable, long constraints) {
        // NaN marks a bound that was not set
        boolean maxWidthUnset = h2.e_2.a(y, Float.NaN);
        int minHeight = 0;
        int maxWidth;
        if (!maxWidthUnset) {
            maxWidth = scope.L(y);
            if (maxWidth < 0) {
                maxWidth = 0;
            }
        } else {
            // An unset maximum becomes Integer.MAX_VALUE, so no later cap lowers the minimums.
            maxWidth = Integer.MAX_VALUE;
        }
        int maxHeight;
        if (!h2.e_2.a(z, Float.NaN)) {
            maxHeight = scope.L(z);
            if (maxHeight < 0) {
                maxHeight = 0;
            }
        } else {
            maxHeight = Integer.MAX_VALUE;
        }
        int minWidth;
        if (!h2.e_2.a(w, Float.NaN)) {
            minWidth = scope.L(w);
            // A minimum larger than the maximum is cut down: a w giving 300 against a y giving 200
            // yields 200.
            if (minWidth > maxWidth) {
                minWidth = maxWidth;
            }
            if (minWidth < 0) {
                minWidth = 0;
            }
            // A minimum of Integer.MAX_VALUE is treated as 0.
            if (minWidth == Integer.MAX_VALUE) {
                minWidth = 0;
            }
        } else {
            minWidth = 0;
        }
        if (!h2.e_2.a(x, Float.NaN)) {
            int px = scope.L(x);
            if (px > maxHeight) {
                px = maxHeight;
            }
            if (px < 0) {
                px = 0;
            }
            if (px != Integer.MAX_VALUE) {
                minHeight = px;
            }
        }
        long target = yf.g_2.a(minWidth, maxWidth, minHeight, maxHeight);
        long resolved;
        if (A) {
            // h, f, g and e read min width, max width, min height and max height, which matches
            // the argument order of yf.g_2.a.
            resolved = yf.g_2.a(a.a_2.l(h2.a_2.h(target), h2.a_2.h(constraints), h2.a_2.f(constraints)),
                    a.a_2.l(h2.a_2.f(target), h2.a_2.h(constraints), h2.a_2.f(constraints)),
                    a.a_2.l(h2.a_2.g(target), h2.a_2.g(constraints), h2.a_2.e(constraints)),
                    a.a_2.l(h2.a_2.e(target), h2.a_2.g(constraints), h2.a_2.e(constraints)));
        } else {
            int resolvedMinWidth;
            if (!h2.e_2.a(w, Float.NaN)) {
                resolvedMinWidth = h2.a_2.h(target);
            } else {
                resolvedMinWidth = h2.a_2.h(constraints);
                int limit = h2.a_2.f(target);
                // With w unset, the incoming min width is kept but not above the target max:
                // incoming 50 with a y giving 40 yields 40.
                if (resolvedMinWidth > limit) {
                    resolvedMinWidth = limit;
                }
            }
            int resolvedMaxWidth;
            if (!h2.e_2.a(y, Float.NaN)) {
                resolvedMaxWidth = h2.a_2.f(target);
            } else {
                resolvedMaxWidth = h2.a_2.f(constraints);
                int limit = h2.a_2.h(target);
                // With y unset, the incoming max width is kept but raised to the target min:
                // incoming 100 with a w giving 120 yields 120.
                if (resolvedMaxWidth < limit) {
                    resolvedMaxWidth = limit;
                }
            }
            int resolvedMinHeight;
            if (!h2.e_2.a(x, Float.NaN)) {
                resolvedMinHeight = h2.a_2.g(target);
            } else {
                resolvedMinHeight = h2.a_2.g(constraints);
                int limit = h2.a_2.e(target);
                if (resolvedMinHeight > limit) {
                    resolvedMinHeight = limit;
                }
            }
            int resolvedMaxHeight;
            if (!h2.e_2.a(z, Float.NaN)) {
                resolvedMaxHeight = h2.a_2.e(target);
            } else {
                resolvedMaxHeight = h2.a_2.e(constraints);
                int limit = h2.a_2.g(target);
                if (resolvedMaxHeight < limit) {
                    resolvedMaxHeight = limit;
                }
            }
            resolved = yf.g_2.a(resolvedMinWidth, resolvedMaxWidth, resolvedMinHeight, resolvedMaxHeight);
        }
        m1.u_2 placeable = measurable.n(resolved);
        int width = placeable.i_2;
        int height = placeable.k;
        c0.h_2 placement = new c0.h_2(placeable, 5);
        return scope.Z(width, height, hh.t_2.i, placement);
    }
}
