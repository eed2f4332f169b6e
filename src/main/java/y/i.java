/*
 * Measure policy that ignores its children and sizes itself from the constraints alone; b uses
 * type 0 and c uses type 1.
 */
package y;

import java.util.List;

import o1.k0_2;
import o1.l0_2;

public final class i implements m1.p_2 {
    public static final i b = new i(0);
    public static final i c = new i(1);
    public final int a;

    public i(int type) {
        a = type;
    }

    // Type 0 takes the minimum size; otherwise a size is only used when it is fixed
    @Override
    public final k0_2 a(l0_2 scope, List measurables, long constraints) {
        switch (a) {
            case 0: {
                // Example: width 30..200 and height 10..50 give a 30 by 10 result.
                int width = h2.a_2.h(constraints);
                int height = h2.a_2.g(constraints);
                h_2 placement = h_2.k;
                return scope.Z(width, height, hh.t_2.i, placement);
            }
            default: {
                // Example: width 0..200 and height 50..50 give a 0 by 50 result with placement
                // h_2.m.
                int width = h2.a_2.f(constraints) == h2.a_2.h(constraints) ? h2.a_2.f(constraints) : 0;
                int height = h2.a_2.e(constraints) == h2.a_2.g(constraints) ? h2.a_2.e(constraints) : 0;
                h_2 placement = h_2.m;
                return scope.Z(width, height, hh.t_2.i, placement);
            }
        }
    }
}
