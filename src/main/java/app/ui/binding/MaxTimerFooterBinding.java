/*
 * Concrete binding that wraps one included footer binding, model, and passes the binding lifecycle
 * through to it. executeBindings() runs model's bindings, hasPendingBindings() also asks model,
 * and invalidateAll() and setLifecycleOwner() forward to it. Its own state is only the dirty mark.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;



/**
 * Wraps one included layout, "max_timer_footer_common_view", placed at index 1 under the root and
 * held in model. Flag 0x1 records a change reported by it, and 0x2 is the full-refresh value set
 * by invalidateAll().
 */
public final class MaxTimerFooterBinding extends ModelBinding {
    public static final IncludedLayouts sIncludes;
    public long mDirtyFlags;
    
    static {
        (sIncludes = new IncludedLayouts(2)).setIncludes(0, new String[] { "max_timer_footer_common_view" }, new int[] { 1 }, new int[] { com.selravik.tradfri.lighting.R.layout.max_timer_footer_common_view });
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Own flags are cleared before model runs, so a change reported while it runs sets a bit
        // again instead of being wiped.
        executeBindingsOn(this.model);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Checked outside the lock: a rebind pending in model counts as pending here even when
        // this binding's own flags are 0.
        if (model.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Cascades the full refresh into the included binding before requestRebind().
        this.model.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                final BaseBinding baseBinding = (BaseBinding)o;
                // Only change id 0 marks the binding. onFieldChange(0, child, 0) sets 0x1 and
                // returns true, while onFieldChange(0, child, 3) returns false and leaves the
                // flags untouched.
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
        this.model.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        return true;
    }
    
    /**
     * executeBindings(), hasPendingBindings(), invalidateAll() and setLifecycleOwner() all call
     * model with no null check, so each needs the included binding to be present.
     */
    public MaxTimerFooterBinding(final DataBindingComponent f, final View view, final BaseBinding baseBinding) {
        super(f, view, baseBinding);
    }
}
