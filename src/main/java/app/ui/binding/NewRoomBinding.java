/*
 * Binds the new room screen to a GroupCreationViewModel. The binding observes the model's
 * showList, buttonTextRes and showButton and turns them into the list visibility, the button text
 * and the button visibility. It also routes clicks on the button, icon and container to the model.
 * setVariable() and onFieldChange() set dirty bits, and executeBindings() takes and clears them
 * under the lock before it touches any view. Each rebind re-registers the observed fields, so
 * replacing the view model moves observation to the new one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.LogDataModel;
import app.pairing4.GroupCreationViewModel;
import app.base.SingleLiveEvent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.text.StringUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.IPSODevice;

/** Binding for the new room screen. */
public final class NewRoomBinding extends RoomSelectionBinding implements ClickHandler {

    /**
     * Maps the three ids of views not kept as fields to slots 5 to 7. Slots 0 to 4 are the root
     * layout, container, icon, list and button that the constructor reads.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_new_room, 5);
        sViewsWithIds.put(R.id.iv_new_room, 6);
        sViewsWithIds.put(R.id.ll_room_compatibles, 7);
    }
    /**
     * Bit 1 is showList, 2 buttonTextRes, 4 showButton, 8 a replaced view model and 16 a full
     * refresh. invalidateAll() replaces the initial -1 with 16.
     */
    public long mDirtyFlags = -1L;
    public final ItemClickListener primaryClickListener;
    public final ItemClickListener secondaryClickListener;
    public final ItemClickListener tertiaryClickListener;

    public NewRoomBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }

    private NewRoomBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[4], (ImageView) bindings[2],
                (RelativeLayout) bindings[1], (RecyclerView) bindings[3]);
        ImageView newRoomIcon = (ImageView) bindings[6];
        RelativeLayout roomCompatibles = (RelativeLayout) bindings[7];
        TextView newRoomText = (TextView) bindings[5];
        button.setTag(null);
        icon.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        container.setTag(null);
        recycler.setTag(null);
        setRootTag(root);
        // The id given to each listener selects the onClick case. The button gets 3, the icon 2
        // and the container 1, as installed in the 0x10 block of executeBindings().
        primaryClickListener = new ItemClickListener(this, 3);
        secondaryClickListener = new ItemClickListener(this, 1);
        tertiaryClickListener = new ItemClickListener(this, 2);
        // Runs last so the listeners already exist at the first rebind. It sets bit 16, so that
        // rebind re-reads every field and installs the listeners.
        invalidateAll();
    }

    @Override public final void invalidateAll() {
        // Assigns rather than ORs. Bit 16 is in each of the 0x19, 0x1a and 0x1c masks, so it
        // covers any pending bit it replaces.
        synchronized (this) {mDirtyFlags = 16L;}
        requestRebind();
    }

    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    @Override public final boolean setVariable(int variableId, Object variable) {
        // Only id 41 sets the view model. Any other id returns false and changes nothing, and a
        // value that is not a GroupCreationViewModel fails the cast.
        if (41 != variableId) { return false;}
        viewModel = (GroupCreationViewModel) variable;
        // Bit 8 makes the next rebind read all three fields from the new model and move the
        // registrations to it.
        synchronized (this) {mDirtyFlags |= 8L;}
        notifyPropertyChanged(41);
        requestRebind();
        return true;
    }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case is the slot registered in executeBindings(). Only field id 0, the change of the
        // observable as a whole, sets a bit; other ids fall through to false.
        switch (localFieldId) {
            case 0: {
                androidx.lifecycle.MutableLiveData showList = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {mDirtyFlags |= 1L;}
                    return true;
                }
                break;
            }
            case 1: {
                androidx.databinding.ObservableInt buttonTextRes = (androidx.databinding.ObservableInt) object;
                if (fieldId == 0) {
                    synchronized (this) {mDirtyFlags |= 2L;}
                    return true;
                }
                break;
            }
            case 2: {
                androidx.lifecycle.MutableLiveData showButton = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {mDirtyFlags |= 4L;}
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override public final void executeBindings() {
        // Copying and clearing the flags in one locked step means a change that arrives during the
        // rebind sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupCreationViewModel viewModel = this.viewModel;
        int listVisibility = 0;
        int buttonTextRes = 0;
        int buttonVisibility = 0;
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is bits 16, 8 and 1: a full refresh, a new view model or a showList change. For
            // example, after onFieldChange() case 2 only bit 4 is set, so this block and the text
            // block are skipped and only the button visibility is recomputed.
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.MutableLiveData viewModelShowList = viewModel != null ? viewModel.showList : null;
                // Field ids 0, 1 and 2 used here must match the cases in onFieldChange().
                updateLiveDataRegistration(0, viewModelShowList);
                listVisibility = LightingUtils.visibilityOf(
                        safeUnbox(viewModelShowList != null ? (Boolean) viewModelShowList.getValue() : null));
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.databinding.ObservableInt viewModelButtonTextRes = viewModel != null ? viewModel.buttonTextRes : null;
                updateRegistration(1, viewModelButtonTextRes);
                if (viewModelButtonTextRes != null) {
                    buttonTextRes = viewModelButtonTextRes.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.lifecycle.MutableLiveData viewModelShowButton = viewModel != null ? viewModel.showButton : null;
                updateLiveDataRegistration(2, viewModelShowButton);
                // The button stays VISIBLE (0) unless the unboxed showButton value is false, in
                // which case it becomes INVISIBLE and still keeps its layout space.
                if (!safeUnbox(viewModelShowButton != null ? (Boolean) viewModelShowButton.getValue() : null)) {
                    // View.INVISIBLE
                    buttonVisibility = 4;
                }
            }
        }
        // Only a full refresh, bit 16, installs the listeners. They never change after
        // construction, so partial rebinds skip this step.
        if ((dirtyFlags & 0x10L) != 0) {
            button.setOnClickListener(this.primaryClickListener);
            icon.setOnClickListener(this.tertiaryClickListener);
            container.setOnClickListener(this.secondaryClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {button.setText(buttonTextRes);}
        if ((dirtyFlags & 0x1cL) != 0) {button.setVisibility(buttonVisibility);}
        if ((dirtyFlags & 0x19L) != 0) {recycler.setVisibility(listVisibility);}
    }

    /**
     * Dispatches on the id given to each ItemClickListener in the constructor. Each case does
     * nothing when there is no view model.
     */
    @Override public final void onClick(int id) {
        switch (id) {
            // Container click: selects index 0, posts a progress model, then fires showNext.
            case 1: {
                GroupCreationViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectedIndex.setValue(0);
                    viewModel.showProgress.setValue(new LogDataModel(0, 1, 1, 9));
                    viewModel.showNext.setValue(null);
                }
                break;
            }
            // Icon click: enters editing, chooses the info label from isVisible, then fires
            // showInfo, so the label is set before showInfo fires.
            case 2: {
                GroupCreationViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.isEditing.setValue(true);
                    viewModel.alreadyAddedLabel = (viewModel.isVisible.get()) ? R.string.you_have_already_added_pro_ : R.string.you_may_not_see_all_your_grou_;
                    viewModel.showInfo.setValue(null);
                }
                break;
            }
            // Button click: looks up the accessory for deviceType, and if there is none, setup
            // finishes. Otherwise the group at the accessory's instance id decides the step. With
            // no group there, setGroupOption gets the accessory id plus the view model group's id
            // and name, then onCreateGroup() runs. If it is the same group, only onCreateGroup()
            // runs. If it is a different group, setSceneOption gets that group's id and name. Both
            // option branches raise alertEvent first when isAdded is set.
            case 3: {
                GroupCreationViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    SingleLiveEvent alertEvent = viewModel.alertEvent;
                    String deviceType = viewModel.deviceType;
                    GatewayRepository gatewayRepository = viewModel.dataManager;
                    IPSODevice device = gatewayRepository.getAccessoryById(deviceType);
                    if (device != null) {
                        int instanceIdInt = device.getInstanceIdInt();
                        IPSODevice group = viewModel.group;
                        GatewayController controller = viewModel.apiManager;
                        IPSODevice existingDevice = gatewayRepository.getGroupAt(instanceIdInt);
                        if (existingDevice == null) {
                            if (viewModel.isAdded) alertEvent.setValue(null);
                            controller.setGroupOption(instanceIdInt, group.getInstanceIdInt(), group.getName());
                            viewModel.onCreateGroup();
                        } else if (group.getInstanceIdInt() == existingDevice.getInstanceIdInt()) viewModel.onCreateGroup();
                        else {
                            if (viewModel.isAdded) alertEvent.setValue(null);
                            controller.setSceneOption(instanceIdInt, existingDevice.getInstanceIdInt(), existingDevice.getName());
                        }
                    }
                    else viewModel.onFinishSetup();

                    // Runs after every branch above and re-reads deviceType, so showStart fires
                    // whenever deviceType is non-null and not blank.
                    String currentDeviceType = viewModel.deviceType;
                    if (currentDeviceType != null && !StringUtils.isBlank(currentDeviceType)) {
                        viewModel.showStart.setValue(null);
                    }
                }
                break;
            }
        }
    }
}
