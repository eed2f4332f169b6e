/*
 * Binds an accessory list row. setItem() stores an AccessorySelection, sets bit 2 and requests a
 * rebind. executeBindings() then takes the selection's accessory and sets the row's icon and
 * status text from it. invalidateAll() sets bit 4, which executeBindings() handles the same way as
 * a new item. The flags are read and cleared under the object's lock, so a change made during a
 * pass sets its bit again for the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.model3.AccessorySelection;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;

public final class FoundLightBinding extends ProgressItemBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.found_light_layout, 3);
        viewIdMap.put(R.id.flProgress, 4);
        viewIdMap.put(R.id.device_progress_icon, 5);
        viewIdMap.put(R.id.group_name, 6);
        viewIdMap.put(R.id.divider_view, 7);
    }

    @Override
    public final void setItem(AccessorySelection selection) {
        this.item = selection;
        synchronized (this) {
            // Bit 2 marks a new item. Bit 4 is the full-rebind bit set by invalidateAll().
            this.dirtyFlags |= 2L;
        }

        // 21 is the same variable id that setVariable() routes to this method.
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AccessorySelection selection = this.item;
        // 6 covers bits 2 and 4. Example: after invalidateAll() dirty is 4, and 4 & 6 is 4, so the
        // views update even if no item was ever set.
        long itemChanged = dirty & 6L;
        HSAccessory accessory;
        if (itemChanged != 0L && selection != null) {
            accessory = selection.accessory;
        } else {
            // With no selection the accessory is null, and the two helpers below are still called
            // with that null accessory.
            accessory = null;
        }

        if (itemChanged != 0L) {
            ImageView icon = this.iconView;
            icon.setImageDrawable(DeviceIcons.getAccessoryDrawable(icon.getContext(), accessory, 89004));
            TextView status = this.statusView;
            status.setText(DeviceNameResolver.getAccessoryDisplayName(status.getContext(), accessory));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Id 31 is accepted and reported as handled, but its value is not stored.
        if (31 == variableId) {
            Integer position = (Integer) value;
            return true;
        }
        if (21 == variableId) {
            this.setItem((AccessorySelection) value);
            return true;
        }
        return false;
    }

    public FoundLightBinding(DataBindingComponent component, View root, ImageView icon, ProgressBar progress, View rootLayout, TextView name, TextView status) {
        super(component, root, icon, progress, rootLayout, name, status);
    }
}
