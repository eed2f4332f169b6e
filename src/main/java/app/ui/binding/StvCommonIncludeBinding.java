/*
 * Binds a layout that includes adapter_stv_common_view, whose binding is held in itemModel, and
 * forwards its binding steps to that included binding. executeBindings, invalidateAll,
 * hasPendingBindings and setLifecycleOwner each act on this binding and then on the included one,
 * so the two stay in step.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;

public final class StvCommonIncludeBinding extends ItemViewBinding {
    /**
     * Five slots: setIncludes puts the included layout at slot 2 inside the view at slot 1, and
     * VIEW_IDS adds the two guidelines at slots 3 and 4.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.itemModel);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // itemModel must be non-null, because this method and the other forwarding methods call it
        // without a check.
        if (this.itemModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.itemModel.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        // Sets bit 1 for a whole-object change of local field 0.
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.itemModel.setLifecycleOwner(lifecycleOwner);
    }

    static {
        INCLUDES.setIncludes(1, new String[]{"adapter_stv_common_view"}, new int[]{2}, new int[]{R.layout.adapter_stv_common_view});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.guideline_start, 3);
        VIEW_IDS.put(R.id.guideline_end, 4);
    }

    public StvCommonIncludeBinding(DataBindingComponent bindings, View root, ListFooterBinding itemModel) {
        super(bindings, root, itemModel);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
