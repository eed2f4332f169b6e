package y;

import o1.d1_2;

/**
 * Supplies parent data: it reuses an incoming z_2 or makes a new one, then sets that object's c to
 * a q_2 wrapping w, which mutates a reused object.
 */
public final class e0_2 extends t0.k_2 implements d1_2 {
    public t0.c_2 w;

    @Override
    public final Object U(Object parentData) {
        z_2 data;
        if (parentData instanceof z_2) {
            data = (z_2) parentData;
        } else {
            data = null;
        }
        if (data == null) {
            data = new z_2();
        }
        t0.c_2 alignment = this.w;
        data.c = new q_2(alignment);
        return data;
    }
}
