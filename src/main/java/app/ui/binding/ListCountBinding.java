/*
 * Binds a DeviceModel to the empty-state text of a list layout. setViewModel, reached directly or
 * through setVariable with id 21, stores the model and sets bit 0x1, and invalidateAll() sets bit
 * 0x2. executeBindings() swaps the flags to 0 under the lock and rewrites the text when either bit
 * was set. The two layout ids map to binding slots 2 and 3.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.model3.DeviceModel;

public final class ListCountBinding extends AdapterMultiViewBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_multi_view_container, 2);
        sViewsWithIds.put(R.id.rv_multi_view_container, 3);
    }

    /**
     * Starts at 0, so nothing is pending until invalidateAll() or setViewModel sets a bit.
     */
    public long mDirtyFlags;

    public ListCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, RecyclerView recyclerView, TextView emptyText) {
        super(bindingComponent, root, recyclerView, emptyText);
    }

    @Override
    public final void executeBindings() {
        // Copying and clearing happen together under the lock. A setter running meanwhile sets its
        // bit on the cleared word, so its change schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelDescriptionResId = 0;
        DeviceModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.descriptionResId
                    modelDescriptionResId = viewModel.descriptionResId;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // descriptionResId is an int, so setText(int) looks it up as a string resource.
            this.emptyText.setText(modelDescriptionResId);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Nothing observable is registered, so no field change is ever handled here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 21:
                setViewModel((DeviceModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable DeviceModel viewModel) {
        // The field is written before the flag, so the pass that sees bit 0x1 reads the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    // flag mapping
    //   flag 0 (0x1L): viewModel
    //   flag 1 (0x2L): null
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
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }
}
