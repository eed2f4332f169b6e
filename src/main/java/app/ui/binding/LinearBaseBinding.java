/*
 * Final binding around a single LinearLayout container. It takes a ShortcutViewModel under
 * variable id 41 but binds nothing from it. invalidateAll() sets the 0x2 bit and requests a
 * rebind, and executeBindings() only resets mDirtyFlags to 0. Because mDirtyFlags starts at 0,
 * hasPendingBindings() is false until invalidateAll() runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.scene2.ShortcutViewModel;

public final class LinearBaseBinding extends ViewDataBinding {
    public static final int sNoneId = 0;

    // views
    public final LinearLayout container;

    public LinearBaseBinding(DataBindingComponent bindingComponent, View root
            , LinearLayout container
    ) {
        super(0, root, bindingComponent);
        this.container = container;
    }

    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Id 41 returns true even for null. A value of another type fails the cast with a
        // ClassCastException, and any other id returns false.
        if (41 == variableId) {
            // accepted, but not bound to any view
            ShortcutViewModel viewModel = (ShortcutViewModel) variable;
            return true;
        }
        return false;
    }
    // nothing to bind, only clears the dirty flag
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
