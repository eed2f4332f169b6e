package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

/**
 * Holds only the list and has no variables, so executeBindings() just clears the flags. Id 1 maps rvWhatsNew.
 */
public final class WhatsNewBinding extends RecyclerOnlyBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvWhatsNew, 1);
    }

    public WhatsNewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // every variable is reported as set
        return true;
    }

    // flag mapping
    //   flag 0 (0x1L): null
    // flag mapping end

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is the single flag. hasPendingBindings() stays true from here until the next executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
}
