/*
 * Wraps a layout whose content is a ComposeView in a data binding object with no variables; the
 * dirty flag is its only state, set by invalidateAll and cleared by executeBindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public final class ComposeBinding extends ViewDataBinding {
    public final ComposeView composeView;
    public long dirtyFlags;

    public ComposeBinding(DataBindingComponent bindings, View root, ComposeView composeview) {
        super(bindings, root, 0);
        this.composeView = composeview;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every local field change is reported as not handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and keeps nothing, since the class has no variable field to
        // store a value in.
        return true;
    }
}
