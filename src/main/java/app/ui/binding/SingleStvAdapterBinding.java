/*
 * Concrete binding that wraps an included child binding held in the field viewModel, which is used
 * only as a binding here. executeBindings() runs it, hasPendingBindings() asks it, and
 * invalidateAll() and setLifecycleOwner() forward to it. Flag 0x1 records a change reported by it,
 * and 0x2 is the full-refresh value.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


public final class SingleStvAdapterBinding extends ToolbarBinding
{
    /**
     * The layout has five slots: the include takes slot 2 under the view at slot 1, and the two
     * guideline ids take slots 3 and 4.
     */
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    
    static {
        (sIncludes = new IncludedLayouts(5)).setIncludes(1, new String[] { "adapter_single_stv_common_view" }, new int[] { 2 }, new int[] { com.selravik.tradfri.lighting.R.layout.adapter_single_stv_common_view });
        sViewsWithIds = new SparseIntArray();
        SingleStvAdapterBinding.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.guideline_start, 3);
        SingleStvAdapterBinding.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.guideline_end, 4);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Own flags are cleared first, so a change the child reports during its pass sets a bit
        // again.
        executeBindingsOn(this.viewModel);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // viewModel is called without a null check here and in invalidateAll() and
        // setLifecycleOwner(), so the included binding must be present.
        if (this.viewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Passes the full refresh down to viewModel before requestRebind().
        this.viewModel.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                final AccessoryLayoutBinding accessoryLayoutBinding = (AccessoryLayoutBinding)o;
                // Only change id 0 on slot 0 sets 0x1; any other id leaves the flags alone and
                // returns false.
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }
    
    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.viewModel.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Returns true for any id without storing a value.
        return true;
    }
    
    public SingleStvAdapterBinding(final DataBindingComponent f, final View view, final AccessoryLayoutBinding accessoryLayoutBinding) {
        super(f, view, accessoryLayoutBinding);
    }
}
