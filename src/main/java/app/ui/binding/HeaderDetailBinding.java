/*
 * Concrete binding for a header-and-detail layout with four id-mapped views and no variables; its
 * only work is setting and clearing one dirty mark around a queued rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binds no variables. Four views are looked up by id through sViewsWithIds at indices 1 to 4, and
 * the only flag ever set is 0x1, from invalidateAll().
 */
public final class HeaderDetailBinding extends RoomHeaderBinding
{
    /**
     * Values 1 to 4 are the slots these ids take in the mapped view array; no id here maps to slot
     * 0.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(com.selravik.tradfri.lighting.R.id.header_text, 1);
        HeaderDetailBinding.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.detail_text, 2);
        HeaderDetailBinding.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.divider, 3);
        HeaderDetailBinding.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.ok_button, 4);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll() and executeBindings() use, so the
            // answer matches the last completed write.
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
        this.requestRebind();
    }
    
    /**
     * Nothing is registered for observation here, so every field-change callback is refused.
     */
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Returns true for any id, so callers see every variable as accepted though none is kept.
        return true;
    }
    
    public HeaderDetailBinding(final DataBindingComponent f, final View view, final TextView textView, final View view2, final TextView textView2, final TextView textView3) {
        super(f, view, textView, view2, textView2, textView3);
    }
}
