/*
 * Base for duration fields that wrap another one. The constructor rejects a null field or one
 * whose f() is false. d() and e() forward to the wrapped field, and subclasses may still override
 * d().
 */
package app.timefield;

public abstract class WrappedDurationField extends BaseDurationField {

    public final wi.i wrappedDuration;

    public WrappedDurationField(wi.i wrappedDuration, wi.j_2 j_2Var) {
        super(j_2Var);
        if (wrappedDuration == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (!wrappedDuration.f()) {
            throw new IllegalArgumentException("The field must be supported");
        }
        this.wrappedDuration = wrappedDuration;
    }

    @Override
    public long d() {
        return this.wrappedDuration.d();
    }

    @Override
    public final boolean e() {
        return this.wrappedDuration.e();
    }
}
