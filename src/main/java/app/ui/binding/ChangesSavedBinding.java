/*
 * Static binding for a saved-changes layout with an image and a text view. It has no variables, so
 * invalidateAll just sets one dirty bit and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.selravik.tradfri.lighting.R;

public final class ChangesSavedBinding extends BaseDataBinding {

    /**
     * Maps the image and text view ids to binding indices 1 and 2.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.img, 1);
        viewIds.put(R.id.changes_saved_text, 2);
    }

    public long dirtyFlags;

    public ChangesSavedBinding(int localFieldCount, View root, Object component) {
        super(localFieldCount, root, component);
    }



    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    /**
     * Accepts and ignores every variable, returning true whatever the id.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
