/*
 * Modifier node that ignores the incoming parent data and returns itself, carrying w.
 */
package y;

import o1.d1_2;

public final class g_2 extends t0.k_2 implements d1_2 {
    public t0.d_2 w;

    @Override
    public final Object U(Object parentData) {
        return this;
    }
}
