/*
 * Binds one selectable group row: a radio button, an optional icon, a name and a status line, from
 * a selected index, a subtitle, a group, a GroupCreationViewModel and a click listener. Each
 * setter stores its value, sets one bit in dirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits, then refreshes only the views whose inputs changed. Two model
 * observables, the ready flag and the status LiveData, are registered during binding, and their
 * change notices come back through onFieldChange as bits 1 and 2. Taps on the row reach onClick,
 * which hands the current selected index to the listener.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ObservableBoolean;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.GroupCreationViewModel;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.util.AppUtils;
import app.util4.AccessoryUtils;
import ui.callback.IntCallback;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

public final class AdapterSelectRoomBinding extends ViewDataBinding implements ClickHandler {
    public static final int VIEW_ID_COUNT;
    public final ItemClickListener callback;
    /**
     * Pending-change bits: 1 ready flag, 2 status LiveData, 4 selectedIndex, 8 subtitle, 16
     * listener, 32 viewModel, 64 group, 128 full refresh. Always read and written under
     * synchronized(this).
     */
    public long dirtyFlags;
    public Integer selectedIndex;
    public String subtitle;
    public IntCallback listener;
    public HSGroup group;
    public GroupCreationViewModel viewModel;
    public final RelativeLayout rootLayout;
    public final ImageView iconView;
    public final AppCompatRadioButton radioButton;
    public final TextView nameView;
    public final TextView statusView;


    public AdapterSelectRoomBinding(View view) {
        // Finds the six layout views in binding order 0 to 5 and passes them to the private
        // constructor.
        this(view, mapBindings(null, view, 6, null, null));
    }

    private AdapterSelectRoomBinding(View view, Object[] bindings) {
        // The 2 reserves observer slots for the two model observables that executeBindings
        // registers.
        super(2, view, null);
        this.radioButton = (AppCompatRadioButton) bindings[5];
        this.iconView = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[1];
        this.nameView = (TextView) bindings[3];
        this.statusView = (TextView) bindings[4];
        this.dirtyFlags = -1L;
        // The tags only served to locate the views, so they are cleared once the views are held in
        // fields.
        this.radioButton.setTag(null);
        this.iconView.setTag(null);
        LinearLayout container = (LinearLayout) bindings[0];
        container.setTag(null);
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.statusView.setTag(null);
        this.setRootTag(view);
        // Row clicks arrive in onClick with source id 1.
        this.callback = new ItemClickListener(this, 1);
        // Replaces the initial -1 with the full-refresh bit 128, so the first pass fills every
        // view.
        this.invalidateAll();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this){
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(1);
        this.requestRebind();
    }

    public void setListener(IntCallback callback) {
        this.listener = callback;
        synchronized(this){
            this.dirtyFlags |= 16;
        }

        this.notifyPropertyChanged(20);
        this.requestRebind();
    }

    public void setGroup(HSGroup group) {
        this.group = group;
        synchronized(this){
            this.dirtyFlags |= 64;
        }

        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

    /**
     * Reads the listener and index at tap time, so changing either needs no rebind. With no
     * listener set, the tap is ignored.
     */
    @Override
    public void onClick(int sourceId) {
        Integer index = this.selectedIndex;
        IntCallback callback = this.listener;
        if (callback != null) {
            callback.onValueSelected(index);
        }

    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        synchronized(this){
            this.dirtyFlags |= 4;
        }

        this.notifyPropertyChanged(31);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this){
            // Taking and clearing the bits under one lock means a setter running during this pass
            // re-marks its bit for the next pass, so the change is not lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Integer index = this.selectedIndex;
        String label = this.subtitle;
        GroupCreationViewModel model = this.viewModel;
        HSGroup currentGroup = this.group;
        // Mask 166 is bits 128, 32, 4 and 2: a full refresh, a new model, a new index or a status
        // change all recompute the name typeface. A null index unboxes to 0.
        long selectionFlags = flags & 166L;
        int selection = selectionFlags != 0L ? safeUnbox(index) : 0;
        // Mask 200 is bits 128, 64 and 8, because the status label depends on both the group and
        // the subtitle.
        long typeFlags = flags & 200L;
        boolean ready;
        int status;
        if ((flags & 167L) != 0L) {
            // Mask 161 is bits 128, 32 and 1. The ready flag is re-read and re-registered only
            // when the model or the flag changed. With no model the slot is cleared and ready
            // reads as false.
            if ((flags & 161L) != 0L) {
                ObservableBoolean readyState;
                if (model != null) {
                    readyState = model.isReady;
                } else {
                    readyState = null;
                }
                updateRegistration(0, readyState);
                if (readyState != null) {
                    ready = readyState.get();
                } else {
                    ready = false;
                }
            } else {
                ready = false;
            }

            if (selectionFlags != 0L) {
                LiveData statusData;
                if (model != null) {
                    statusData = model.statusLiveData;
                } else {
                    statusData = null;
                }
                // Re-registering on each pass moves the observer to the current model's LiveData.
                // A missing LiveData or a null value unboxes to 0.
                updateLiveDataRegistration(1, statusData);
                status = safeUnbox(statusData != null ? (Integer) statusData.getValue() : null);
            } else {
                status = 0;
            }
        } else {
            status = 0;
            ready = false;
        }

        // Bits 128 and 64. The group's name is read directly, so a group must be set before the
        // first pass.
        if ((flags & 192L) != 0L) {
            AppUtils.setGroupContentDescription(this.radioButton, currentGroup);
            AppUtils.setGroupContentDescription(this.iconView, currentGroup);
            TextView nameText = this.nameView;
            String name = DeviceNameResolver.getDisplayGroupName(nameText.getContext(), currentGroup.getName());
            nameText.setText(name);
            nameText.setContentDescription(name);
        }

        // Bits 128 and 8. The icon appears only when isStarkvindModel accepts the subtitle.
        // Otherwise it is GONE and takes no space.
        if ((flags & 136L) != 0L) {
            ImageView icon = this.iconView;
            if (AccessoryUtils.isStarkvindModel(label)) {
                icon.setImageResource(DeviceIcons.getCombinedDrawableResId(89004, label));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        // The click listener never changes, so it is attached only on a full refresh.
        if ((flags & 128L) != 0L) {
            this.rootLayout.setOnClickListener(this.callback);
        }

        if (selectionFlags != 0L) {
            DeviceUiUtils.applyTypeface(this.nameView, selection, status);
        }

        if ((flags & 161L) != 0L) {
            AppUtils.visible(this.statusView, ready);
        }

        if (typeFlags != 0L) {
            TextView statusText = this.statusView;
            Context context = statusText.getContext();
            // groupType picks the label: 1 mixed group, 2 blinds, 3 input device, 5 open/close
            // remote, and any other value lights and outlets. When the subtitle is "24", the type
            // comes from getGroupPosition instead. For example, a position of 2 yields the blinds
            // text.
            int groupType = AppComponents.getInstance(context).getGroupIndex(currentGroup);
            if ("24".equals(label)) {
                groupType = AppComponents.getInstance(context).getGroupPosition(currentGroup);
            }

            // Label for the kind of devices in the group
            statusText.setText(groupType != 1
                    ? groupType != 2
                    ? groupType != 3
                    ? groupType != 5 ? context.getString(R.string.lights_outlets)
                    : context.getString(R.string.open_close_remote) : context.getString(R.string.input_device)
                    : context.getString(R.string.blinds) : context.getString(R.string.mixed_group));
        }

    }

    /**
     * True while any change bit has not yet been consumed by a pass.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Replaces the bits rather than ORing them. Bit 128 is in every mask that executeBindings
     * tests, so one pass refreshes everything.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 128L;
        }

        this.requestRebind();
    }

    /**
     * Slot 0 is the ready flag and slot 1 the status LiveData. Only fieldId 0, the whole value,
     * marks a bit; any other slot or field returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }

            if (fieldId == 0) {
                synchronized(this){
                    this.dirtyFlags |= 2;
                }

                return true;
            }
        } else if (fieldId == 0) {
            synchronized(this){
                this.dirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    /**
     * Dispatches by variable id: 31 index, 1 subtitle, 20 listener, 41 viewModel, 21 group.
     * Unknown ids store nothing and return false.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (31 == variableId) {
            this.setSelectedIndex((Integer) variable);
            return true;
        }
        if (1 == variableId) {
            this.setSubtitle((String) variable);
            return true;
        }
        if (20 == variableId) {
            this.setListener((IntCallback) variable);
            return true;
        }
        if (41 == variableId) {
            this.setViewModel((GroupCreationViewModel) variable);
            return true;
        }
        if (21 == variableId) {
            this.setGroup((HSGroup) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 32 is in the masks for both ready and status, so a new model re-reads and re-registers
     * both.
     */
    public void setViewModel(GroupCreationViewModel model) {
        this.viewModel = model;
        synchronized(this){
            this.dirtyFlags |= 32;
        }

        this.notifyPropertyChanged(41);
        this.requestRebind();
    }

    static {
        VIEW_ID_COUNT = 0;
    }
}
