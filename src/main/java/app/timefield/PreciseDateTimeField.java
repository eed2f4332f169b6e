/*
 * Base for date-time fields whose unit spans a fixed number of milliseconds. That length is stored
 * in unitMillis and used for flooring, ceiling and setting by plain arithmetic. The first
 * constructor takes a unit field that must pass e() and report a d() of at least 1. The second
 * takes the length directly and builds a LinkedDurationField pointing back at this field.
 */
package app.timefield;

import app.util4.AccessoryUtils;

public abstract class PreciseDateTimeField extends BaseDateTimeField {

    // 1 when built from a given unit field, 0 when the unit field is linked to this field
    public final int kind;
    public final long unitMillis;
    public final wi.i unitField;

    public PreciseDateTimeField(wi.d_2 d_2Var, wi.i iVar) {
        super(d_2Var);
        this.kind = 1;
        if (!iVar.e()) {
            throw new IllegalArgumentException("Unit duration field must be precise");
        }
        this.unitMillis = iVar.d();
        if (this.unitMillis < 1) {
            throw new IllegalArgumentException("The unit milliseconds must be at least 1");
        }
        this.unitField = iVar;
    }

    @Override
    public final wi.i j() {
        switch (this.kind) {
            case 0:
                return (LinkedDurationField) this.unitField;
            default:
                return this.unitField;
        }
    }

    @Override
    public int p() {
        return 0;
    }

    @Override
    public long v(long j) {
        switch (this.kind) {
            case 1: {
                long j2 = this.unitMillis;
                // Floor remainder in 0..unitMillis-1: with 1000, 2500 gives 500, and -1 gives
                // 0+999 = 999.
                return j >= 0 ? j % j2 : ((j + 1) % j2) + (j2 - 1);
            }
            default:
                return super.v(j);
        }
    }

    @Override
    public long w(long j) {
        switch (this.kind) {
            case 1: {
                long j2 = this.unitMillis;
                // Rounds up to a multiple: with 1000, 2500 gives 2499-499+1000 = 3000, 2000 stays
                // 2000, and -2500 gives -2500+500 = -2000.
                long j3 = j > 0 ? (j - 1) - ((j - 1) % j2) + j2 : j - (j % j2);
                return j3;
            }
            default:
                return super.w(j);
        }
    }

    @Override
    public long x(long j) {
        long j2 = this.unitMillis;
        // Rounds down to a multiple: with 1000, 2500 gives 2000, and -2500 gives -2499+499-1000 =
        // -3000.
        long j3 = j >= 0 ? j - (j % j2) : (j + 1) - ((j + 1) % j2) - j2;
        return j3;
    }

    @Override
    public long y(int i, long j) {
        AccessoryUtils.checkIndexRange(this, i, p(), o(j, i));
        // Moves j by whole units: with c(j) of 3, i of 5 and 1000 per unit, it adds 2000.
        return ((i - c(j)) * this.unitMillis) + j;
    }

    public PreciseDateTimeField(wi.d_2 d_2Var, long j) {
        super(d_2Var);
        this.kind = 0;
        this.unitMillis = j;
        this.unitField = new LinkedDurationField(this, d_2Var.l);
    }
}
