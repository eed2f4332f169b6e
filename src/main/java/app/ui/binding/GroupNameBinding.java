/*
 * Shows a group's display name in one TextView. setGroup stores the group, marks it dirty and asks
 * for a rebind; executeBindings later resolves the name through DeviceNameResolver and writes it
 * as both the text and the content description. The dirty word is read and cleared under the
 * object lock, so bits set after the snapshot wait for the next pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.ipso.HSGroup;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.state2.DeviceNameResolver;
import app.layout.CommonHelpers;

/**
 * Binds a group's display name to one TextView. Dirty bits: 1 = group changed, 2 = full bind
 * requested by invalidateAll().
 */
public final class GroupNameBinding extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;
    public HSGroup group;
    public long dirtyFlags;
    public final TextView nameText;

    /**
     * dirtyFlags starts at 0 and nothing here calls invalidateAll, so the view stays unbound until
     * setGroup or invalidateAll runs.
     */
    public GroupNameBinding(DataBindingComponent bindingComponent, View root, TextView nameText) {
        super(0, root, bindingComponent);
        this.nameText = nameText;
    }

    /**
     * Id 18 matches the id that setVariable() accepts. A null group is stored as given.
     */
    public final void setGroup(HSGroup group) {
        this.group = group;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(18);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        HSGroup group = this.group;
        // Mask 3 accepts either cause. For example, flags of 2 from invalidateAll alone still
        // rebind the stored group, and a null group is passed to the resolver as it is.
        long groupDirty = dirtyFlags & 3L;
        String name;
        if (groupDirty != 0L) {
            name = DeviceNameResolver.getGroupDisplayName(this.getRoot().getContext(), group);
        } else {
            name = null;
        }

        if (groupDirty != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.nameText.setContentDescription(name);
            }

            CommonHelpers.setTextIfChanged(this.nameText, name);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    /**
     * Assigning 2 replaces a pending bit 1, but mask 3 still covers it in executeBindings().
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A value that is not an HSGroup throws ClassCastException at the cast; any other id
        // returns false.
        if (18 == variableId) {
            this.setGroup((HSGroup) variable);
            return true;
        }

        return false;
    }
}
