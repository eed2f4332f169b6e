/*
 * Holds a layout with a group name and an info icon but keeps only the image reference and binds
 * no data. setVariable accepts any id without storing it and onFieldChange ignores every change.
 * executeBindings just clears the bit that invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class GroupInfoBinding extends AbstractImageBinding {

    /**
     * Pairs the group name and info icon ids with slots 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.IdResources.tvGroupName, 1);
        sViewsWithIds.put(R.IdResources.ivInfo, 2);
    }

    public long mDirtyFlags;

    public GroupInfoBinding(DataBindingComponent bindingComponent, View root, ImageView imageView) {
        super(bindingComponent, root, imageView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id, so callers see each variable as accepted even though nothing
        // is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
