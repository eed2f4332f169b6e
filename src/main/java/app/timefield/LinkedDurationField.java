/*
 * Duration field that keeps no state beyond its PreciseDateTimeField. a and b go to that field,
 * d() reports its unitMillis, and e() always answers false.
 */
package app.timefield;

public final class LinkedDurationField extends BaseDurationField {

    public final PreciseDateTimeField baseField;

    public LinkedDurationField(PreciseDateTimeField preciseDateTimeField, wi.j_2 j_2Var) {
        super(j_2Var);
        this.baseField = preciseDateTimeField;
    }

    @Override
    public final long a(int i, long j) {
        return this.baseField.a(i, j);
    }

    @Override
    public final long b(long j, long j2) {
        return this.baseField.b(j, j2);
    }

    @Override
    public final long d() {
        return this.baseField.unitMillis;
    }

    @Override
    public final boolean e() {
        return false;
    }
}
