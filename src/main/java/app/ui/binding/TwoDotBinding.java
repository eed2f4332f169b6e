/*
 * Binding for a layout with two id-mapped views and no variables or observables. Its only state is
 * a dirty bit, which invalidateAll sets and executeBindings clears without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

public final class TwoDotBinding extends BindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    public TwoDotBinding(int index, View view, Object component) {
        super(index, view, component);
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
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every variable id is accepted, and its value is discarded.
     */
    @Override
    public final boolean setVariable(int variable, Object value) {
        return true;
    }

    static {
        // two_dot_icon and two_dot_head take binding indexes 1 and 2.
        sViewsWithIds.put(R.id.two_dot_icon, 1);
        sViewsWithIds.put(R.id.two_dot_head, 2);
    }
}
