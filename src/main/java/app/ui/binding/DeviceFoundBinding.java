/*
 * Binds a progress screen with a progress bar and a message text and has no variables to bind.
 * mDirtyFlags starts at 0 and becomes 0x1 only through invalidateAll(). executeBindings() just
 * clears it, so the only effect of a rebind is that hasPendingBindings() turns false again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class DeviceFoundBinding extends ProgressBinding {

    /**
     * Maps the progress bar, header and detail ids to binding slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.IdResources.deviceFoundProgressBar, 1);
        sViewsWithIds.put(R.IdResources.header_text, 2);
        sViewsWithIds.put(R.IdResources.detail_text, 3);
    }

    public DeviceFoundBinding(DataBindingComponent bindingComponent, View root, ProgressBar progressBar, TextView messageText) {
        super(bindingComponent, root, progressBar, messageText);
    }
    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and stands for a full refresh, since there is no variable bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every id and value returns true, though nothing is stored or bound.
        return true;
    }
    // nothing to bind, only clears the dirty flag
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
