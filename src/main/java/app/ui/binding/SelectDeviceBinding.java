/*
 * Binding for a device-selection screen whose only mapped view is the RecyclerView at slot 1.
 * invalidateAll() and executeBindings() set and clear a single flag, setVariable() accepts the
 * RemoteSelectionViewModel id, and no observable changes are tracked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.pairing4.RemoteSelectionViewModel;

/**
 * List binding for device selection with no bound data, so executeBindings() only clears the flags.
 */
public final class SelectDeviceBinding extends FragmentSelectDeviceFeatureBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.rv_select_device, 1);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag used. hasPendingBindings() stays true until the next executeBindings().
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is ever registered for observation here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Id 41 is accepted and the cast still runs, so a value of another type throws
        // ClassCastException, but the view model is not kept. Other ids return false.
        if (41 == variableId) {
            RemoteSelectionViewModel viewModel = (RemoteSelectionViewModel) value;
            return true;
        }
        return false;
    }

    public SelectDeviceBinding(DataBindingComponent component, View root, RecyclerView list) {
        super(component, root, list);
    }
}
