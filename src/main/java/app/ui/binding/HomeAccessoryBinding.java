/*
 * Binds a home accessory row whose only bound part is one included layout, kept as
 * includedBinding. This binding keeps its own dirty flags, and it passes invalidation, pending
 * checks, execution and the lifecycle owner on to the included binding. Change notices from the
 * included binding arrive as local field 0 and set bit 0x1. No variables are bound, and
 * setVariable() accepts anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


import com.selravik.tradfri.lighting.R;

public final class HomeAccessoryBinding extends DualLinearBinding {
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_INDICES;
    /**
     * Bit 0x1 is set by an included binding change and 0x2 by invalidateAll(). executeBindings()
     * never tests either bit, so they matter only to hasPendingBindings().
     */
    public long dirtyFlags;

    static {
        INCLUDES = new IncludedLayouts(16);
        // Besides the 1 and 2 given to setIncludes(), the ids mapped below use slots 3 to 15.
        INCLUDES.setIncludes(1, new String[] { "include_filter_inspection_layout" }, new int[] { 2 }, new int[] { R.layout.include_filter_inspection_layout});
        VIEW_INDICES = new SparseIntArray();
        VIEW_INDICES.put(R.id.accessory_divider, 3);
        VIEW_INDICES.put(R.id.ll_home_accessory_name, 4);
        VIEW_INDICES.put(R.id.tv_home_accessory_name, 5);
        VIEW_INDICES.put(R.id.iv_stv_info, 6);
        VIEW_INDICES.put(R.id.tv_home_accessory_aqi, 7);
        VIEW_INDICES.put(R.id.img_home_on_off_group, 8);
        VIEW_INDICES.put(R.id.fl_seek_bar_container, 9);
        VIEW_INDICES.put(R.id.dynamic_seek_bar, 10);
        VIEW_INDICES.put(R.id.cv, 11);
        VIEW_INDICES.put(R.id.tv_home_accessory_auto_mode, 12);
        VIEW_INDICES.put(R.id.iv_home_accessory_child_lock, 13);
        VIEW_INDICES.put(R.id.iv_home_accessory_status_light, 14);
        VIEW_INDICES.put(R.id.iv_home_accessory_filter_check, 15);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // This runs after the flags are cleared and on every pass, even with no bits set, so the
        // included binding applies its own pending work each time.
        executeBindingsOn(this.includedBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The lock is released before the included binding is asked. Pending work on either
            // side makes the answer true.
            if (this.dirtyFlags != 0L) return true;
        }
        if (this.includedBinding.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This sets 0x2 and drops any 0x1. Since execution ignores the bits, nothing pending
            // is lost.
            this.dirtyFlags = 0x2L;
        }
        // invalidateAll() cascades to contentView so both bindings are marked together.
        this.includedBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        // Only local field 0, the included binding, is handled; any other id returns false.
        switch (localFieldId) {
            default:
                return false;
            case 0:
                return this.onChangeContentView((ContainerLayoutBinding)o, fieldId);
        }
    }

    private boolean onChangeContentView(final ContainerLayoutBinding containerLayoutBinding, final int fieldId) {
        // Only fieldId 0 counts as a change and sets 0x1. Other ids return false and leave the
        // flags alone.
        if (fieldId != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner right after the base class does.
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(final int variableId, final Object o) {
        // Every variable id returns true and nothing is stored.
        return true;
    }

    public HomeAccessoryBinding(final DataBindingComponent f, final View view, final View view2, final ContainerLayoutBinding containerLayoutBinding, final LinearLayout linearLayout, final LinearLayout linearLayout2) {
        // Arguments pass through unchanged. No invalidateAll() is called here, so dirtyFlags
        // starts at 0.
        super(f, view, view2, containerLayoutBinding, linearLayout, linearLayout2);
    }
}
