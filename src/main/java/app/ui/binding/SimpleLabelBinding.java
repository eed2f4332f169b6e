package app.ui.binding;

import android.view.View;
import android.widget.TextView;

/** Binding for a layout with a single label and no variables. */
public final class SimpleLabelBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public long mDirtyFlags = 0;

    public final TextView titleText;

    public SimpleLabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView titleText) {
        super(0, root, bindingComponent);
        this.titleText = titleText;
    }

    /**
     * Only bit 1 is ever used. This binding has no variables or observed fields, so executeBindings() just
     * clears it.
     */
    @Override public final void invalidateAll() { synchronized (this) { mDirtyFlags = 1;}requestRebind(); }

    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Accepts every variable id and stores nothing, so callers always see success.
     */
    @Override public final boolean setVariable(int variableId, Object variable) { return true; }

    @Override public final void executeBindings() { synchronized (this) { mDirtyFlags = 0;} }
}
