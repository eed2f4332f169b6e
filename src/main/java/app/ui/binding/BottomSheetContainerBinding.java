/*
 * Binds a layout that includes a bottom-sheet content binding and declares no variables of its
 * own. Its own dirty flags carry no data. executeBindings clears them and delegates to the
 * included content binding. hasPendingBindings, invalidateAll and setLifecycleOwner also forward
 * to that child, so parent and child stay in step.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class BottomSheetContainerBinding extends IncludedContentBinding {
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray idMap;
    public long dirtyFlags;

    static {
        // Sized for 4 binding slots, which covers the include slot and the container id mapped
        // below.
        IncludedLayouts includedLayouts2 = new IncludedLayouts(4);
        includedLayouts = includedLayouts2;
        // The bottom sheet content layout is included at binding index 2.
        includedLayouts2.setIncludes(1, new String[]{"content_bottom_sheet"}, new int[]{2}, new int[]{R.layout.content_bottom_sheet});
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        // Maps the container view id to slot 3.
        sparseIntArray.put(R.IdResources.ll_view_container, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Runs the included binding's pending work synchronously, so one rebind of this binding
        // also updates the content.
        executeBindingsOn(this.content);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so a caller that asks only the parent
        // still sees unfinished content bindings.
        if (this.content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // A full invalidation here also calls content.invalidateAll() on the included binding.
        this.content.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Only observed slot 0, the included MainTabsBinding, reporting field id 0 (a whole-object
        // change) marks flag 1. Any other change returns false and is ignored.
        if (i == 0) {
            MainTabsBinding mainTabsBinding = (MainTabsBinding) obj;
            if (i2 == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                    return true;
                }
            }
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        // The included binding gets the same owner, after super.setLifecycleOwner().
        super.setLifecycleOwner(owner);
        this.content.setLifecycleOwner(owner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Accepts every variable id and drops the value, since this binding has nothing to store
        // it in.
        return true;
    }

    public BottomSheetContainerBinding(DataBindingComponent bindingComponent, View view, MainTabsBinding mainTabsBinding, LinearLayout linearLayout) {
        super(bindingComponent, view, mainTabsBinding, linearLayout);
    }
}
