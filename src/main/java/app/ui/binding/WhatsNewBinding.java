package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

/**
 * Holds only the list and has no variables, so h() just clears the flags. Id 1 maps rvWhatsNew.
 */
public final class WhatsNewBinding extends RecyclerOnlyBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvWhatsNew, 1);
    }

    public WhatsNewBinding(androidx.databinding.f bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }
    public long mDirtyFlags;

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean p(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean w(int variableId, @Nullable Object variable) {
        // every variable is reported as set
        return true;
    }

    // flag mapping
    //   flag 0 (0x1L): null
    // flag mapping end

    @Override
    public final boolean l() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void m() {
        synchronized (this) {
            // This is the single flag. l() stays true from here until the next h() clears it.
            mDirtyFlags = 0x1L;
        }
        super.r();
    }
}
