/*
 * Binds a list layout that has no data: it passes the RecyclerView up to RecyclerListBinding.
 * invalidateAll sets bit 0x1, hasPendingBindings reports it, and executeBindings only clears it.
 * setVariable keeps nothing and onFieldChange never marks a change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

public final class RecyclerListBindingImpl extends RecyclerListBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Pairs the list's view id with slot 1.
        sViewsWithIds.put(R.IdResources.recycler_view, 1);
    }

    public long mDirtyFlags;

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Answers true for any id without storing the value, so a caller cannot tell that this
        // layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
