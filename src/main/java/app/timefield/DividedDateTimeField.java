/*
 * Exposes a wrapped field's values divided by 100, rounding toward negative infinity, and maps
 * each setting and adding call back onto the wrapped field scaled by 100. The constructor
 * precomputes the divided minimum and maximum. y keeps the wrapped value's remainder modulo 100
 * when it replaces the quotient.
 */
package app.timefield;

import app.util4.AccessoryUtils;

public final class DividedDateTimeField extends WrappedDateTimeField {
    public final TypedDurationField durationField;
    public final wi.i rangeDuration;
    public final int divisor;
    public final int minValue;
    public final int maxValue;

    public DividedDateTimeField(wi.c_2 c_2Var, wi.i iVar) {
        super(c_2Var, wi.d_2.o);
        this.divisor = 100;
        wi.i iVarJ = c_2Var.j();
        // Stays null when the wrapped field returns no j() field.
        if (iVarJ == null) {
            this.durationField = null;
        } else {
            this.durationField = new TypedDurationField(iVarJ, wi.j_2.m);
        }
        this.rangeDuration = iVar;
        int i = this.divisor;
        int i2 = c_2Var.p();
        // Floor division: 250 gives 2, -1 gives (0/100)-1 = -1, -100 gives (-99/100)-1 = -1, and
        // -101 gives -2.
        int i3 = i2 >= 0 ? i2 / i : ((i2 + 1) / i) - 1;
        int i4 = c_2Var.m();
        int i5 = i4 >= 0 ? i4 / i : ((i4 + 1) / i) - 1;
        this.minValue = i3;
        this.maxValue = i5;
    }

    @Override
    public final long a(int i, long j) {
        return this.wrappedField.a(i * this.divisor, j);
    }

    @Override
    public final long b(long j, long j2) {
        long j3 = this.divisor;
        return this.wrappedField.b(j, j2 * j3);
    }

    @Override
    public final int c(long j) {
        int iC = this.wrappedField.c(j);
        int i = this.divisor;
        return iC >= 0 ? iC / i : ((iC + 1) / i) - 1;
    }

    @Override
    public final wi.i j() {
        return this.durationField;
    }

    @Override
    public final int m() {
        return this.maxValue;
    }

    @Override
    public final int p() {
        return this.minValue;
    }

    @Override
    public final wi.i r() {
        wi.i iVar = this.rangeDuration;
        return iVar != null ? iVar : super.r();
    }

    @Override
    public final long v(long j) {
        return y(c(this.wrappedField.v(j)), j);
    }

    @Override
    public final long x(long j) {
        int iC = c(j);
        // Resets the wrapped value to the start of its block of 100, so 1999 becomes 1900, before
        // applying the wrapped x.
        return this.wrappedField.x(this.wrappedField.y(this.divisor * iC, j));
    }

    @Override
    public final long y(int i, long j) {
        AccessoryUtils.checkIndexRange(this, i, this.minValue, this.maxValue);
        wi.c_2 c_2Var = this.wrappedField;
        int iC = c_2Var.c(j);
        int i2 = this.divisor;
        // Floor remainder in 0..99: -1 gives 0+99 = 99. A wrapped value of 1999 set to 21
        // therefore becomes 2100+99 = 2199.
        int i3 = iC >= 0 ? iC % i2 : ((iC + 1) % i2) + (i2 - 1);
        return c_2Var.y((i2 * i) + i3, j);
    }
}
