/*
 * Base for fields that decorate another field. The constructor accepts only a non-null field whose
 * u() is true. j, m, p and r forward to that field unless a subclass overrides them.
 */
package app.timefield;

public abstract class WrappedDateTimeField extends BaseDateTimeField {

    public final wi.c_2 wrappedField;

    public WrappedDateTimeField(wi.c_2 wrappedField, wi.d_2 d_2Var) {
        super(d_2Var);
        if (wrappedField == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (!wrappedField.u()) {
            throw new IllegalArgumentException("The field must be supported");
        }
        this.wrappedField = wrappedField;
    }

    @Override
    public wi.i j() {
        return this.wrappedField.j();
    }

    @Override
    public int m() {
        return this.wrappedField.m();
    }

    @Override
    public int p() {
        return this.wrappedField.p();
    }

    @Override
    public wi.i r() {
        return this.wrappedField.r();
    }
}
