/*
 * Concrete binding for a fragment whose root is a coordinator layout; it observes nothing and
 * holds no variables, so its dirty-flag cycle only tracks whether a rebind is queued.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Binds no variables. Only base_fragment is mapped by id, at index 1, and invalidateAll() sets flag 0x1 that
 * executeBindings() just clears, so no view is written here.
 */
public final class BaseFragmentBinding extends ContentLayoutBinding
{
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(com.selravik.tradfri.lighting.R.id.base_fragment, 1);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    /**
     * setVariable() and onFieldChange() never touch the flag, so only a pending full refresh can
     * make this true.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // The flag is set before the rebind is queued, so hasPendingBindings() already reports
        // true while the rebind waits.
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    /**
     * Accepts any variable id by returning true while storing nothing.
     */
    @Override
    public final boolean setVariable(final int n, final Object o) {
        return true;
    }
    
    public BaseFragmentBinding(final DataBindingComponent f, final View view, final CoordinatorLayout coordinatorLayout) {
        super(f, view, coordinatorLayout);
    }
}
