/*
 * Binding for the confirm dialog layout that binds no data. It accepts any variable, ignores field
 * changes, and a rebind only clears the dirty flag that invalidateAll() set. Its five views are
 * kept by DialogLayoutBinding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/** Binding for a confirm dialog with header, detail text and two buttons. */
public final class ConfirmDialogBinding extends DialogLayoutBinding {
    /**
     * Maps each dialog view's layout id to a binding slot from 1 to 5. Slot 0 is not listed here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_text, 1);
        sViewsWithIds.put(R.id.detail_text, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.cancel_button, 4);
        sViewsWithIds.put(R.id.ok_button, 5);
    }
    public long mDirtyFlags = 0;

    public ConfirmDialogBinding(View root, View divider, TextView headerText, TextView detailText,
            TextView okButton, TextView cancelButton, androidx.databinding.DataBindingComponent bindingComponent) {
        super(root, divider, headerText, detailText, okButton, cancelButton, bindingComponent);
    }

    @Override public final void invalidateAll() {
        // Only bit 1 is used, and executeBindings() just clears it without binding any text.
        synchronized (this) { mDirtyFlags = 1;}
        requestRebind();
    }

    /**
     * Pending from the moment invalidateAll() sets bit 1 until a rebind clears it.
     */
    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    /**
     * Accepts every id without storing the value, since the layout has no variables.
     */
    @Override public final boolean setVariable(int variableId, Object variable) {return true;}

    @Override public final void executeBindings() {synchronized (this) {mDirtyFlags = 0;}}

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {return false;}
}
