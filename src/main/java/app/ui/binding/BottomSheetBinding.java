/*
 * Wraps a bottom sheet whose body is an included MainTabsBinding, and binds no variables itself.
 * Its executeBindings(), hasPendingBindings(), invalidateAll() and setLifecycleOwner() each pass
 * the call on to that included content binding, so both levels refresh together. Its own
 * dirtyFlags only records that a pass was asked for.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;

public final class BottomSheetBinding extends IncludedContentBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;

    public long dirtyFlags;

    // constants
    static {
        // Sets up a bindings array of 4, where the view at index 1 includes content_bottom_sheet
        // and that layout's binding goes at index 2.
        includedLayouts = new IncludedLayouts(4);
        includedLayouts.setIncludes(1, new String[]{"content_bottom_sheet"},
                new int[]{2}, new int[]{R.layout.content_bottom_sheet});
        viewIdMap = new SparseIntArray();
        // ll_view_container is mapped by id to index 3.
        viewIdMap.put(R.id.ll_view_container, 3);
    }

    public BottomSheetBinding(DataBindingComponent bindingComponent, View root,
                              MainTabsBinding content, LinearLayout container) {

        super(bindingComponent, root, content, container);
    }

    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {

        // Bit 1 is set here, though executeBindings() reads no bits.
        switch (fieldValue) {
            case 0 -> {
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {
        // Every variable id is reported as handled, and nothing is stored.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }

        // The included binding runs on every executeBindings(), whichever bits were set.
        executeBindingsOn(content);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }

        // Pending work in the included content also counts, so a change there alone keeps this
        // binding pending.
        if (content.hasPendingBindings())
            return true;

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        // Invalidating the content as well makes the next pass rebind the included views, not just
        // clear this binding's bits.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        // The included binding gets the same lifecycle owner as this one.
        content.setLifecycleOwner(lifecycleOwner);
    }
}
