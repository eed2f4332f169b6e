/*
 * Drives an onboarding pager screen from a PresetListViewModel. The view model arrives through
 * setVariable with id 41, and executeBindings() follows its selectedPresetLive value down to
 * buttonActionDetails to set the visibility and text of the button and label. Two click callbacks
 * route taps back into the view model through onClick. Bit 0x1 marks a new selectedPresetLive
 * value, 0x2 a new view model and 0x4 a full rebind. Each writer sets its bit under the lock, and
 * executeBindings() takes and clears all of them together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.widget.ViewPager2;

import app.colorpresets.PresetListViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.ButtonDisplayOptions;
import app.model3.InstructionUIDetailsModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public final class OnboardingBinding extends PagerBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These layout ids map to binding slots 3 to 6. Slots 0 to 2 are the root and two tagged
        // views, which the constructor reads by position.
        sViewsWithIds.put(R.id.vp_onboarding, 3);
        sViewsWithIds.put(R.id.ll_vpi_stv, 4);
        sViewsWithIds.put(R.id.indicator, 5);
        sViewsWithIds.put(R.id.ll_bottom, 6);
    }

    @Nullable
    public final ItemClickListener firstCallback;
    @Nullable
    public final ItemClickListener secondCallback;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() narrows this to 0x4.
     */
    public long mDirtyFlags = -1;

    public OnboardingBinding(View root) {
        // 7 is the slot count, one more than the highest index, 6, in sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private OnboardingBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[2], (TextView) bindings[1], (ScrollingPagerIndicator) bindings[5], (ViewPager2) bindings[3]);
        // these views are only checked for their types
        LinearLayout bottomLayout = (LinearLayout) bindings[6];
        LinearLayout indicatorLayout = (LinearLayout) bindings[4];
        // The views found by their layout tags get the tag cleared, and setRootTag then attaches
        // this binding to the root.
        this.button.setTag(null);
        this.label.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The callbacks are created once here and carry source ids 1 and 2, which onClick switches
        // on. They exist before invalidateAll() schedules the pass that attaches them.
        this.firstCallback = new ItemClickListener(this, 1);
        this.secondCallback = new ItemClickListener(this, 2);
        // The first pass therefore runs both the listener block and the 0x7 block.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int buttonActionDetailsDescriptionResID = 0;
        boolean buttonActionDetailsHasDivider = false;
        int androidXappRadioModel3InstructionUIDetailsModelButtonActionDetailsTitleResIdInt = 0;
        androidx.lifecycle.MutableLiveData liveDataPresetListViewModelSelectedPresetLiveInstructionUIDetailsModel = null;
        InstructionUIDetailsModel presetListViewModelSelectedPresetLiveAppRadioModel3InstructionUIDetailsModel = null;
        ButtonDisplayOptions buttonActionDetails = null;
        boolean buttonActionDetailsIsVisible = false;
        PresetListViewModel viewModel = this.viewModel;

        // Any of the three bits re-walks the whole chain, because the view model, its live data
        // and that value's contents all feed the same four view updates.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read PresetListViewModel.selectedPresetLive
                    liveDataPresetListViewModelSelectedPresetLiveInstructionUIDetailsModel = viewModel.selectedPresetLive;
                }
                // Local field 0 here is the id that onFieldChange() sends to
                // onChangeViewModelSelectedPresetLive. That handler sets bit 0x1. The call is made
                // even when the object is null.
                updateLiveDataRegistration(0, liveDataPresetListViewModelSelectedPresetLiveInstructionUIDetailsModel);

                // Each step of the chain is null-checked, so a missing view model, live value or
                // details object leaves the defaults of false and 0 in place.
                if (liveDataPresetListViewModelSelectedPresetLiveInstructionUIDetailsModel != null) {
                    // read PresetListViewModel.selectedPresetLive.getValue()
                    presetListViewModelSelectedPresetLiveAppRadioModel3InstructionUIDetailsModel = (InstructionUIDetailsModel) liveDataPresetListViewModelSelectedPresetLiveInstructionUIDetailsModel.getValue();
                }

                if (presetListViewModelSelectedPresetLiveAppRadioModel3InstructionUIDetailsModel != null) {
                    // read PresetListViewModel.selectedPresetLive.getValue().buttonActionDetails
                    buttonActionDetails = presetListViewModelSelectedPresetLiveAppRadioModel3InstructionUIDetailsModel.buttonActionDetails;
                }

                if (buttonActionDetails != null) {
                    // read PresetListViewModel.selectedPresetLive.getValue().buttonActionDetails.isVisible
                    buttonActionDetailsIsVisible = buttonActionDetails.isVisible;
                    // read PresetListViewModel.selectedPresetLive.getValue().buttonActionDetails.titleResId
                    androidXappRadioModel3InstructionUIDetailsModelButtonActionDetailsTitleResIdInt = buttonActionDetails.titleResId;
                    // read PresetListViewModel.selectedPresetLive.getValue().buttonActionDetails.hasDivider
                    buttonActionDetailsHasDivider = buttonActionDetails.hasDivider;
                    // read PresetListViewModel.selectedPresetLive.getValue().buttonActionDetails.descriptionResId
                    buttonActionDetailsDescriptionResID = buttonActionDetails.descriptionResId;
                }
        }
        // Only a full rebind attaches the listeners. The callbacks are final and don't depend on
        // the view model, so changes to bits 0x1 or 0x2 skip this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(secondCallback);
            this.label.setOnClickListener(firstCallback);
        }
        // The four view updates share the 0x7 mask with the read block above, so they always use
        // values from this pass's walk.
        if ((dirtyFlags & 0x7L) != 0) {
            AppUtils.setViewVisible(this.button, buttonActionDetailsHasDivider);
            AppUtils.setTextFromResource(this.button, androidXappRadioModel3InstructionUIDetailsModelButtonActionDetailsTitleResIdInt);
            AppUtils.setTextVisible(this.label, buttonActionDetailsIsVisible);
            AppUtils.setTextFromResource(this.label, buttonActionDetailsDescriptionResID);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // Source id 1 comes from the label's callback and id 2 from the button's. Both cases read
        // this.viewModel once into a local and do nothing when it is null.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                PresetListViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // setValue(null) notifies deleteLive's observers. The value carries nothing,
                    // so the notification itself is the event.
                    viewModel.deleteLive.setValue(null);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                PresetListViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.presetList.size()
                int viewModelPresetListSize = 0;
                // viewModel.selectedIndex
                androidx.databinding.ObservableInt viewModelSelectedIndex = null;
                // viewModel.selectedIndex value
                int viewModelSelectedIndexInt = 0;
                // selected index == (viewModel.presetList.size() - 1)
                boolean viewModelSelectedIndexGetViewModelPresetListSize1 = false;
                // viewModel.presetList.size() > 0
                boolean viewModelPresetListSize0 = false;
                // (viewModel.presetList.size() > 0) && (selected index == (viewModel.presetList.size() - 1))
                boolean viewModelPresetListSize0ViewModelSelectedIndexGetViewModelPresetListSize1 = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelSelectedIndex = viewModel.selectedIndex;

                    viewModelSelectedIndexInt = viewModelSelectedIndex.get();
                    // read viewModel.presetList.size()
                    viewModelPresetListSize = viewModel.presetList.size();
                    // read viewModel.presetList.size() > 0
                    viewModelPresetListSize0 = (viewModelPresetListSize) > (0);
                    // read selected index == (viewModel.presetList.size() - 1)
                    viewModelSelectedIndexGetViewModelPresetListSize1 = (viewModelSelectedIndexInt) == ((viewModelPresetListSize) - (1));
                    // read (viewModel.presetList.size() > 0) && (selected index == (viewModel.presetList.size() - 1))
                    viewModelPresetListSize0ViewModelSelectedIndexGetViewModelPresetListSize1 = (viewModelPresetListSize0) && (viewModelSelectedIndexGetViewModelPresetListSize1);

                    // If the list is non-empty and the selected index is its last position,
                    // editLive is notified; otherwise addLive receives the selected index.
                    // Example: with 3 presets, index 2 notifies editLive and index 1 sends 1 to
                    // addLive. With an empty list, size 0 fails the first test, so addLive
                    // receives whatever index is held.
                    if (viewModelPresetListSize0ViewModelSelectedIndexGetViewModelPresetListSize1) {
                        viewModel.editLive.setValue(null);
                    } else {
                        viewModel.addLive.setValue(viewModelSelectedIndex.get());
                    }
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModelSelectedPresetLive
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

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
            // Assigning instead of OR-ing loses nothing, as 0x4 sits in the 0x7 mask and so covers
            // bits 0x1 and 0x2.
            mDirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 41 is the view model. Bit 0x2 makes executeBindings() re-read selectedPresetLive from
            // the new object.
            case 41:
                this.viewModel = (PresetListViewModel) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                // Notifies observers of property 41, then schedules the pass that applies bit 0x2.
                notifyPropertyChanged(41);
                super.requestRebind();
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only local field 0, the selectedPresetLive registration, is handled, and other ids
        // return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSelectedPresetLive((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSelectedPresetLive(androidx.lifecycle.MutableLiveData viewModelSelectedPresetLive, int fieldId) {
        // field id 0 stands for any change of the observed value
        if (fieldId == 0) {
            // Only the flag is set here; the handler itself requests no rebind, and true tells the
            // caller the change was recorded.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
