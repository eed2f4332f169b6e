package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.selravik.tradfri.lighting.R;

/**
 * Has no variables. executeBindings() only clears the flags. Ids 1 to 3 map the two guidelines and the close
 * icon.
 */
public final class GuidelineCloseBinding extends ImageBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 1);
        sViewsWithIds.put(R.id.guideline_end, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
    }

    public GuidelineCloseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ImageView closeButton) {
        super(bindingComponent, root, closeButton);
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
            // 0x1 is the only flag. hasPendingBindings() reports pending work from here until the next executeBindings() clears
            // it.
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
}
