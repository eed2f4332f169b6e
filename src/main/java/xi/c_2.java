/*
 * Concrete state for b_2: the volatile fields k and i back a() and b(). The main constructor
 * passes the chronology through e_2.a, stores the millis and then calls e(). e() replaces k with
 * k.y0(), and does so only at Long.MIN_VALUE or Long.MAX_VALUE.
 */
package xi;

import java.io.Serializable;

import wi.e_2;
import wi.h_2;

import yi.t_2;

public abstract class c_2 extends a_2 implements Serializable {
    public volatile p5.b_2 k;
    public volatile long i;

    public c_2() {
        this(System.currentTimeMillis(), t_2.G0());
    }

    @Override
    public final p5.b_2 a() {
        return k;
    }

    @Override
    public final long b() {
        return i;
    }

    // Only the two extreme instants replace the stored chronology
    public final void e() {
        if (i != Long.MIN_VALUE && i != Long.MAX_VALUE) {
            return;
        }
        k = k.y0();
    }

    public c_2(long millis, p5.b_2 chronology) {
        super(0);
        k = e_2.a(chronology);
        this.i = millis;
        e();
    }

    public c_2(long millis, h_2 zone) {
        this(millis, t_2.H0(zone));
    }

    /**
     * This constructor leaves k null and i zero.
     */
    public c_2(int i) {
        super(0);
    }
}
