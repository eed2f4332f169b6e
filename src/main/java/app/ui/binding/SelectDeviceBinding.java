package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.f;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.pairing4.RemoteSelectionViewModel;

/**
 * List binding for device selection with no bound data, so h() only clears the flags.
 */
public final class SelectDeviceBinding extends RecyclerBaseBinding2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.rv_select_device, 1);
    }

    @Override
    public final void h() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void m() {
        synchronized (this) {
            // 2 is the only flag used. l() stays true until the next h().
            this.dirtyFlags = 2L;
        }

        this.r();
    }

    @Override
    public final boolean p(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean w(int variableId, Object value) {
        // Id 41 is acknowledged with true, but the view model is not kept.
        if (41 == variableId) {
            RemoteSelectionViewModel viewModel = (RemoteSelectionViewModel) value;
            return true;
        }
        return false;
    }

    public SelectDeviceBinding(f component, View root, RecyclerView list) {
        super(component, root, list);
    }
}
