/*
 * Concrete binding for a layout with a heading and a list that binds no variables, so its only
 * state is a dirty flag that invalidateAll raises and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

public final class AddDeviceBindingImpl extends AddDeviceBinding {
    /**
     * Maps two layout resource ids to binding slots 1 and 2, filled once in the static block.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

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
            // Any nonzero value marks the binding as pending; there is no per-variable bit because
            // nothing is bound.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        VIEW_IDS.put(R.id.tv_heading_add_device, 1);
        VIEW_IDS.put(R.id.accessory_type_recycler_view, 2);
    }

    public AddDeviceBindingImpl(DataBindingComponent bindings, View root, RecyclerView accessoryTypeRecyclerView) {
        super(bindings, root, accessoryTypeRecyclerView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing the value, so callers see success even for
        // unknown ids.
        return true;
    }
}
