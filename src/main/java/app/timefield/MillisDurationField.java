/*
 * Duration field fixed at a d() of 1, whose a and b add their amount to the given long through
 * AccessoryUtils.addExact. All instances are interchangeable: equals accepts any
 * MillisDurationField and hashCode is constant, so the shared instance and new ones compare equal.
 */
package app.timefield;

import java.io.Serializable;

import app.util4.AccessoryUtils;

public final class MillisDurationField extends wi.i implements Serializable {

    public static final MillisDurationField instance = new MillisDurationField();

    @Override
    public final long a(int i, long j) {
        return AccessoryUtils.addExact(j, i);
    }

    @Override
    public final long b(long j, long j2) {
        return AccessoryUtils.addExact(j, j2);
    }

    @Override
    public final wi.j_2 c() {
        return wi.j_2.w;
    }

    @Override
    public final int compareTo(Object obj) {
        long jD = ((wi.i) obj).d();
        // Compares the other field's d() against this field's fixed 1: 1000 gives -1, 1 gives 0,
        // and 0 or a negative value gives 1.
        if (1 == jD) {
            return 0;
        }
        return 1 < jD ? -1 : 1;
    }

    @Override
    public final long d() {
        return 1L;
    }

    @Override
    public final boolean e() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof MillisDurationField;
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final int hashCode() {
        return (int) 1;
    }

    @Override
    public final String toString() {
        return "DurationField[millis]";
    }

    public MillisDurationField() {
        super(0);
    }

}
