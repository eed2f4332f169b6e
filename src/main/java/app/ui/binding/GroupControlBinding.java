/*
 * Binding over a LinearLayoutBinding base for a group control row. Its only state is one dirty
 * bit: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.tradfri.lighting.R;

/**
 * Binds no variables. It only exposes the six id-mapped views, and executeBindings() just clears the dirty bits.
 */
public final class GroupControlBinding extends LinearLayoutBinding
{
    /**
     * Group name, slider layout, on/off button, seek bar, device count frame and accessory count
     * text, located by id at slots 1 to 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    
    static {
        sViewsWithIds.put(R.id.group_name, 1);
        sViewsWithIds.put(R.id.slider_layout, 2);
        sViewsWithIds.put(R.id.groupOnOffButton, 3);
        sViewsWithIds.put(R.id.dynamic_seek_bar, 4);
        sViewsWithIds.put(R.id.fl_device_count, 5);
        sViewsWithIds.put(R.id.tv_accessory_count, 6);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
            return;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Bit 1 is the only bit used. It keeps hasPendingBindings() true until the next executeBindings().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observables are registered, so nothing but invalidateAll() can mark this binding
        // dirty.
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Returns true for every id while storing nothing, so setting any variable reports success
        // and changes no view.
        return true;
    }

    public GroupControlBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final LinearLayout layout) {
        super(bindingComponent, view, layout);
    }
}
