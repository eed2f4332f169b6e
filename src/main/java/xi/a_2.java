/*
 * Abstract b_2 subclass that makes toString final as v_2.E.b(this) and ignores its constructor
 * arguments.
 */
package xi;

import bj.v_2;

public abstract class a_2 extends b_2 {
    public a_2() {
        super(0);
    }

    @Override
    public final String toString() {
        return v_2.E.b(this);
    }

    public a_2(int i) {
        super(0);
    }
}
