/*
 * Wraps one included IndicatorCardBinding and binds no values of its own. Its dirty bits only
 * signal that a pass is needed, and each pass clears them and runs the child's bindings.
 * Invalidation, pending checks and the lifecycle owner are all forwarded to the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


import com.selravik.tradfri.lighting.R;

public final class StvGroupBinding extends SingleComponentBinding {
    public static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a change from observer slot 0 and bit 2 a full refresh. It starts at 0, since
     * the constructor does not invalidate.
     */
    public long dirtyFlags;

    public StvGroupBinding(DataBindingComponent component, View view, IndicatorCardBinding intComponent) {
        super(component, view, intComponent);
    }

    @Override
    public final void executeBindings() {
        // The bits are cleared without being read, because no view here depends on them.
        synchronized(this){
            this.dirtyFlags = 0L;
        }

        IndicatorCardBinding card = this.component;
        card.executeBindingsInternal();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this){
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        IndicatorCardBinding card = this.component;
        return card.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2;
        }

        IndicatorCardBinding card = this.component;
        card.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        IndicatorCardBinding card = this.component;
        card.setLifecycleOwner(owner);
    }

    /**
     * Only a whole-value change (fieldId 0) in slot 0 marks a bit.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this){
                this.dirtyFlags |= 1;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts any variable id and reports success without storing the value.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    static {
        // The root at index 1 includes stv_group_item_common_view at binding index 2, and the two
        // guidelines take indexes 3 and 4.
        sIncludes.setIncludes(1, new String[]{"stv_group_item_common_view"}, new int[]{2}, new int[]{R.layout.stv_group_item_common_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 3);
        sViewsWithIds.put(R.id.guideline_end, 4);
    }
}
