/*
 * A binding for an input device title and a RecyclerView, with the recycler handed to the base
 * class. No data reaches the views from this class. executeBindings() only clears the flags, and
 * setVariable() answers for variable id 35.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.belbelix.DeviceListItem;

import com.selravik.tradfri.lighting.R;

public final class InputDevicesBinding extends RecyclerBinding {
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    /**
     * The field starts at 0. Only invalidateAll() sets it, to 0x2, and hasPendingBindings()
     * reports that until the next pass clears it.
     */
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.input_device_title, 1);
        VIEW_INDICES.put(R.id.rcy_input_devices, 2);
    }

    public InputDevicesBinding(final DataBindingComponent f, final View view, final RecyclerView recyclerView) {
        super(f, view, recyclerView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No bit is tested. Every pass just resets the flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object o) {
        // True is returned only for id 35, and any other id gives false. A value that is not a
        // DeviceListItem throws ClassCastException at the cast.
        if (35 == variableId) {
            final DeviceListItem deviceListItem = (DeviceListItem)o;
            return true;
        }
        return false;
    }
}
