/*
 * Binds a card whose only live content is a nested ContainerLayoutBinding. It keeps two dirty bits
 * of its own and passes invalidation, the lifecycle owner and each bind pass on to the nested
 * binding. It counts as pending while either side has work, and it writes none of its own views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;


import com.selravik.tradfri.lighting.R;

public final class AdapterSingleStvCommonViewOldBindingImpl extends AdapterSingleStvCommonViewOldBinding {

    /**
     * Declares 17 slots, numbered 0 to 16. The view in slot 1 includes
     * include_filter_inspection_layout, and that layout's binding goes to slot 2.
     */
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"include_filter_inspection_layout"},
            new int[] {2},
            new int[] {R.layout.include_filter_inspection_layout});
        // Ids mapped to slots 3 to 16; together with slots 0 to 2 they fill the 17 declared above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.single_stv_room_name, 3);
        sViewsWithIds.put(R.id.accessory_divider, 4);
        sViewsWithIds.put(R.id.ll_master_card_accessory_name, 5);
        sViewsWithIds.put(R.id.tv_master_card_accessory_name, 6);
        sViewsWithIds.put(R.id.iv_single_stv_info, 7);
        sViewsWithIds.put(R.id.tv_master_card_aqi, 8);
        sViewsWithIds.put(R.id.iv_master_card_on_off, 9);
        sViewsWithIds.put(R.id.fl_seek_bar_container, 10);
        sViewsWithIds.put(R.id.dynamic_seek_bar, 11);
        sViewsWithIds.put(R.id.cv, 12);
        sViewsWithIds.put(R.id.tv_master_card_auto_mode, 13);
        sViewsWithIds.put(R.id.iv_master_card_child_lock, 14);
        sViewsWithIds.put(R.id.iv_master_card_status_light, 15);
        sViewsWithIds.put(R.id.iv_master_card_filter_check, 16);
    }
    /**
     * Starts at 0 because the constructor does not call invalidateAll().
     */
    public long mDirtyFlags;

    /**
     * Drops both bits without reading them, then runs the nested binding's pending bind; that
     * nested pass is the only view work done here.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentBinding);
    }

    /**
     * Checks its own bits under the lock, then asks the nested binding outside it, so pending work
     * on either side counts.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates the nested binding too, so the next pass rebinds both.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentBinding((ContainerLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 from slot 0 marks bit 0x1; any other fieldId is ignored and returns false.
     */
    private boolean onChangeContentBinding(ContainerLayoutBinding contentBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Keeps the nested binding on the same lifecycle owner as this one.
     */
    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns true for every id and stores nothing, since no variable feeds this binding.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
            return true;
    }

    public AdapterSingleStvCommonViewOldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, View actionView,
            ContainerLayoutBinding contentBinding, LinearLayout topLayout, LinearLayout bottomLayout) {
        super(bindingComponent, root, actionView, contentBinding, topLayout, bottomLayout);
    }
    /* flag mapping
        flag 0 (0x1L): contentBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
