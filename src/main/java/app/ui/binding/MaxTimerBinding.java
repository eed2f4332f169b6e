/*
 * Binding for the maximum timer text that binds no data. Variables are accepted and dropped, field
 * changes are ignored, and executeBindings() only clears the flag that invalidateAll() set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

/** Binding for the maximum timer text. */
public final class MaxTimerBinding extends BaseBinding {
    /**
     * Gives the max timer text id binding slot 1.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.max_timer_text, 1);
    }
    public long mDirtyFlags = 0;

    /**
     * Unlike the other bindings here, the caller chooses localFieldCount and passes the binding
     * component as a plain Object.
     */
    public MaxTimerBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);}

    @Override public final void invalidateAll() {
        // Bit 1 is the only flag, and executeBindings() clears it without updating any view.
        synchronized (this) { mDirtyFlags = 1;}
        requestRebind();
    }

    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    @Override public final boolean setVariable(int variableId, Object variable) { return true; }

    @Override public final void executeBindings() { synchronized (this) { mDirtyFlags = 0;} }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
