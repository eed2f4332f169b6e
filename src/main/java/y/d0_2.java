/*
 * Measures one child with optional minimums w (width) and x (height), where NaN means unset; the
 * maximums always come from the incoming constraints. A set minimum is converted by scope.L and
 * capped at the incoming maximum.
 */
package y;

import o1.k0_2;
import o1.l0_2;

public final class d0_2 extends t0.k_2 implements o1.v_2 {
    public float w;
    public float x;

    // A set minimum only applies where the incoming minimum is zero
    @Override
    public final k0_2 J(l0_2 scope, m1.o_2 measurable, long constraints) {
        boolean minWidthUnset = h2.e_2.a(w, Float.NaN);
        int minHeight = 0;
        int minWidth;
        // Example: an incoming width of 0..150 with w giving 200 yields a min width of 150.
        if (!minWidthUnset && h2.a_2.h(constraints) == 0) {
            minWidth = scope.L(w);
            int widthLimit = h2.a_2.f(constraints);
            if (minWidth > widthLimit) {
                minWidth = widthLimit;
            }
            if (minWidth < 0) {
                minWidth = 0;
            }
        } else {
            minWidth = h2.a_2.h(constraints);
        }
        int maxWidth = h2.a_2.f(constraints);
        if (!h2.e_2.a(x, Float.NaN) && h2.a_2.g(constraints) == 0) {
            int px = scope.L(x);
            int heightLimit = h2.a_2.e(constraints);
            if (px > heightLimit) {
                px = heightLimit;
            }
            // A negative result leaves minHeight at 0.
            if (px >= 0) {
                minHeight = px;
            }
        } else {
            minHeight = h2.a_2.g(constraints);
        }
        m1.u_2 placeable = measurable.n(yf.g_2.a(minWidth, maxWidth, minHeight, h2.a_2.e(constraints)));
        int width = placeable.i_2;
        int height = placeable.k;
        c0.h_2 placement = new c0.h_2(placeable, 6);
        return scope.Z(width, height, hh.t_2.i, placement);
    }
}
