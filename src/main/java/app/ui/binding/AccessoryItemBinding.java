/*
 * Binds one list row to an accessory and a group, writing the accessory's display name into the
 * name view and the group's display name into the count view. Each setter records a dirty bit
 * under the object lock, announces the property and requests a rebind. The accessory uses bit 1
 * and the group uses bit 2. executeBindings later takes the bits, clears them and refreshes only
 * the views whose inputs changed. invalidateAll sets bit 4, which both masks in executeBindings
 * include, so a full refresh rewrites both texts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.layout.CommonHelpers;
import app.lights.GroupListViewModel;
import app.state2.DeviceNameResolver;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

public final class AccessoryItemBinding extends AccessoryGroupBinding {

    /**
     * Maps the icon and view layout ids to binding slots 3 and 4.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public static final int EMPTY_FLAGS = 0;
    /**
     * Pending-change bits: 1 is the accessory, 2 is the group and 4 is a full refresh.
     * executeBindings reads and clears them in one step under the lock.
     */
    public long mDirtyFlags;
    public GroupListViewModel mViewModel;
    public HSAccessory mAccess;
    // The row's views under the names of the list-item form of this binding.
    public final ImageView badge;
    public final LinearLayout container;
    public final TextView nameText;
    public final TextView description;
    public final View viewDivider;

    static {
        VIEW_ID_MAP.put(R.id.ivBulbIcon, 3);
        VIEW_ID_MAP.put(R.id.view, 4);
    }

    public AccessoryItemBinding(DataBindingComponent component, View view, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, View view2) {
        super(component, view, imageView, linearLayout, textView, textView2, view2);
        this.badge = imageView;
        this.container = linearLayout;
        this.nameText = textView;
        this.description = textView2;
        this.viewDivider = view2;
    }

    /** Null is allowed. */
    public final void setViewModel(GroupListViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public final void setAccessory(HSAccessory accessory) {
        this.accessory = accessory;
        // The bit is set under the same lock executeBindings uses to read and clear the flags, so
        // a change that arrives during a pass is kept for the next one.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 17 is also the id setVariable routes to this setter, so both paths announce the same
        // property.
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setGroup(HSGroup group) {
        this.group = group;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Example: after setGroup alone j is 2. Then j & 5 is 0, so the name view is left
        // untouched, while j & 6 is 2, so the group name is resolved and written. After
        // invalidateAll j is 4 and both masks match.
        long j;
        String str;
        String str2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HSAccessory data = this.accessory;
        HSGroup groupData = this.group;
        String str3 = null;
        if ((j & 5) != 0) {
            str = DeviceNameResolver.getAccessoryDisplayName(getRoot().getContext(), data);
        } else {
            str = null;
        }
        if ((j & 6) != 0) {
            String str4 = DeviceNameResolver.getGroupDisplayName(getRoot().getContext(), groupData);
            str2 = str4;
            str3 = str;
        } else {
            str2 = null;
            str3 = str;
        }
        if ((j & 5) != 0) {
            CommonHelpers.setTextIfChanged(this.nameView, str3);
        }
        if ((j & 6) != 0) {
            CommonHelpers.setTextIfChanged(this.countView, str2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A plain assignment is enough because bit 4 is part of every mask tested in
            // executeBindings, so earlier bits need not survive.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered by this binding, so there is nothing to react to.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returning false tells the caller this binding has no variable with that id.
        if (17 == variableId) {
            setAccessory((HSAccessory) value);
            return true;
        } else if (18 != variableId) {
            return false;
        } else {
            setGroup((HSGroup) value);
            return true;
        }
    }
}
