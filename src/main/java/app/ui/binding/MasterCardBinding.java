/*
 * Concrete ContainerLayoutBinding that binds no variables; its only state is dirtyFlags, which
 * invalidateAll sets to 1 and executeBindings clears, so hasPendingBindings is true from
 * invalidateAll until the next executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class MasterCardBinding extends ContainerLayoutBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, so every field change is reported as unhandled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    static {
        // Maps four view ids to slots 1 to 4; the constructor takes only the container layout
        // directly.
        VIEW_IDS.put(R.id.tv_master_card_days_left, 1);
        VIEW_IDS.put(R.id.tv_master_card_days_left_desc, 2);
        VIEW_IDS.put(R.id.btn_inspect_filter, 3);
        VIEW_IDS.put(R.id.btn_order_online, 4);
    }

    public MasterCardBinding(DataBindingComponent bindings, View root, LinearLayout containerLayout) {
        super(bindings, root, containerLayout);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
