/*
 * Concrete FragmentStepsIntegrationBinding for a layout holding one RecyclerView, with no
 * variables to bind; dirtyFlags is its only state, raised to 1 by invalidateAll and cleared by
 * executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

public final class RecyclerViewBinding extends FragmentStepsIntegrationBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so no field change is ever handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    static {
        // Maps the recycler view id to slot 1.
        VIEW_IDS.put(R.id.recycler_view, 1);
    }

    public RecyclerViewBinding(DataBindingComponent bindings, View root, RecyclerView recyclerView) {
        super(bindings, root, recyclerView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id returns true and nothing is stored.
        return true;
    }
}
