/*
 * Binding for a filter-installed confirmation layout whose only mapped view is the done button. It
 * has no variables, so a bind pass just clears the single dirty bit set by invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class InstallFilterDoneBinding extends SingleButtonBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The done button id maps to binding index 1.
        viewIds.put(R.id.btn_install_filter_done, 1);
    }

    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Same result as the other bindings: false only when no bit is set.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The button is handed to SingleButtonBinding; this class adds only the flag handling.
     */
    public InstallFilterDoneBinding(DataBindingComponent bindingComponent, View root, AppCompatButton button) {
        super(bindingComponent, root, button);
    }
}
