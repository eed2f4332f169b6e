/*
 * Wraps one included layout, adapter_single_stv_common_view_old, between two guidelines and
 * delegates its binding work to it. The container has no expressions of its own, so each pass
 * clears its flags and then runs the included binding's pass. Pending state, full refreshes and
 * the lifecycle owner are passed on in the same way. A change reported for local field 0, the
 * included binding, sets bit 0x1 so that the container reports pending work.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;

/**
 * Every pass, pending check, reset and lifecycle change is forwarded to the included binding cast to
 * AdapterSingleStvCommonViewOldBinding. Any other type stored there throws ClassCastException.
 */
public final class GuidelineBinding extends IncludedWrapperBinding {

    public static final IncludedLayouts INCLUDED_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Bit 0x1 marks a change on local field 0; 0x2 is the full refresh set by invalidateAll().
     */
    public long dirtyFlags;

    static {
        // Five binding slots. setIncludes records that the view in slot 1 holds the included
        // layout, whose binding goes into slot 2, and the two guidelines take slots 3 and 4.
        INCLUDED_LAYOUTS = new IncludedLayouts(5);
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"adapter_single_stv_common_view_old"}, new int[]{2}, new int[]{R.layout.adapter_single_stv_common_view_old});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.IdResources.guideline_start, 3);
        VIEW_ID_MAP.put(R.IdResources.guideline_end, 4);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs even when this binding's own flags were empty, so the included layout's pending
        // changes are applied on every container pass.
        executeBindingsOn(((AdapterSingleStvCommonViewOldBinding) includedBinding));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so the container is rebound for
        // changes that happen only inside it.
        if (((AdapterSingleStvCommonViewOldBinding) includedBinding).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Invalidating the included binding as well makes both rebuild on the next pass.
            dirtyFlags = 0x2L;
        }
        ((AdapterSingleStvCommonViewOldBinding) includedBinding).invalidateAll();
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so any LiveData it observes follows this
        // binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        ((AdapterSingleStvCommonViewOldBinding) includedBinding).setLifecycleOwner(lifecycleOwner);
    }

    public GuidelineBinding(DataBindingComponent bindingComponent, View root, ViewDataBinding includedBinding) {
        super(bindingComponent, root, includedBinding);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludedGrid((AdapterSingleStvCommonViewOldBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludedGrid(AdapterSingleStvCommonViewOldBinding includedBinding, int fieldId) {
        // Only fieldId 0 is treated as a change.
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
}
