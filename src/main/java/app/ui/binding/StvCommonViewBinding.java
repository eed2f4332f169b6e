package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;


import com.selravik.tradfri.lighting.R;

/**
 * Wrapper whose content is the included layout held in commonView. Every use casts it to
 * DualLinearBinding, so it must be that type.
 */
public final class StvCommonViewBinding extends IncludedWrapperBinding {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1
            , new String[] { "adapter_stv_common_view_old" }
            , new int[] { 2 }
            , new int[] { R.layout.adapter_stv_common_view_old });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.IdResources.guideline_start, 3);
        sViewsWithIds.put(R.IdResources.guideline_end, 4);
    }

    public StvCommonViewBinding(DataBindingComponent bindingComponent, View root, ViewDataBinding commonView) {
        super(bindingComponent, root, commonView);
    }
    // whether this binding or the included one is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so the wrapper is not
        // treated as settled while the inner binding is dirty.
        if (((DualLinearBinding) includedBinding).hasPendingBindings()) {
            return true;
        }
        return false;
    }
    // marks every binding, including the included one, as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The included binding is marked for a full refresh too, before requestRebind() runs.
            mDirtyFlags = 0x2L;
        }
        ((DualLinearBinding) includedBinding).invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonView((DualLinearBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonView(DualLinearBinding commonView, int fieldId) {
        // Field id 0 from the included binding raises 0x1. executeBindings() clears that bit without reading it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding receives the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        ((DualLinearBinding) includedBinding).setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // All ids are accepted and ignored; there are no variables.
        return true;
    }
    // clears the dirty flag and runs the included binding
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, then the included binding is run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(((DualLinearBinding) includedBinding));
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): commonView
        flag 1 (0x2L): null
    flag mapping end*/
}
