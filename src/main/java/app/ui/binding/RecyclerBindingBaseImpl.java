/*
 * Binding for a screen made of a RecyclerView. It observes nothing, and executeBindings() only
 * clears its dirty bits, so nothing in the layout is set from a view model here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.filter.viewmodel.InstallInstructionsViewModel;

public final class RecyclerBindingBaseImpl extends RecyclerBindingBase {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags;

    // constant
    static {
        // rv_instructions is mapped by id to index 1.
        viewIdMap.put(R.id.rv_instructions, 1);
    }

    // init
    public RecyclerBindingBaseImpl(DataBindingComponent bindingComponent, View root,
                                RecyclerView recyclerView) {

        super(bindingComponent, root, recyclerView);
    }

    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {

        // Id 41 is accepted and the holder is cast to InstallInstructionsViewModel, so a holder of
        // another type throws ClassCastException; the value is not kept.
        if (41 == fieldValue) {
            InstallInstructionsViewModel fieldValue1 = (InstallInstructionsViewModel) fieldHolder;
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 keeps hasPendingBindings() true until the next executeBindings().
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
