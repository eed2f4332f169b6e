/*
 * Base for duration fields that store a non-null type, report it from c(), and order themselves by
 * comparing d() values.
 */
package app.timefield;

import java.io.Serializable;

import app.support.TextHelpers;

public abstract class BaseDurationField extends wi.i implements Serializable {

    public final wi.j_2 durationType;

    public BaseDurationField(wi.j_2 j_2Var) {
        super(0);
        if (j_2Var == null) {
            throw new IllegalArgumentException("The type must not be null");
        }
        this.durationType = j_2Var;
    }

    @Override
    public final wi.j_2 c() {
        return this.durationType;
    }

    @Override
    public final int compareTo(Object obj) {
        long jD = ((wi.i) obj).d();
        long jD2 = d();
        // Compares the two longs directly instead of subtracting them, so a large difference
        // cannot overflow into the wrong sign.
        if (jD2 == jD) {
            return 0;
        }
        return jD2 < jD ? -1 : 1;
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final String toString() {
        return TextHelpers.appendAndClose(new StringBuilder("DurationField["), this.durationType.i, ']');
    }
}
