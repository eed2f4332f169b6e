/*
 * Binds a pager screen: a ViewPager2 with a scrolling indicator, an included card toolbar, two
 * buttons and a link text. The visibility and text of the buttons and link come from the
 * ButtonDisplayOptions of the selected device in a SelectDeviceViewModel. selectedDevice is
 * registered as local field 1, so its updates return through onFieldChange and cause a new pass.
 * The toolbar receives the view model, the lifecycle owner and full refreshes from this binding,
 * and its own pass runs at the end of every pass here. Clicks become values set on the view
 * model's event LiveData.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.ButtonDisplayOptions;
import app.model3.InstructionUIDetailsModel;
import app.pairing4.SelectDeviceViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

/**
 * Dirty bits: 0x1 is local field 0, 0x2 local field 1, 0x4 viewModel, and 0x8 the full refresh
 * requested by invalidateAll(). 14 is 2|4|8 and 12 is 4|8.
 */
public final class OnboardingPagerBindingImpl extends OnboardingPagerBinding implements ClickHandler {

    /**
     * Nine binding slots. setIncludes says the view at slot 0 holds finding_your_device_banner,
     * whose binding goes into slot 4.
     */
    public static final IncludedLayouts INCLUDED_LAYOUTS = new IncludedLayouts(9);

    public static final SparseIntArray VIEW_ID_MAP;

    public final ItemClickListener firstClickCallback;
    public final ItemClickListener secondClickCallback;
    public final ItemClickListener thirdClickCallback;

    public long dirtyFlags = -1L;

    static {
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"finding_your_device_banner"}, new int[]{4}, new int[]{R.layout.finding_your_device_banner});
        VIEW_ID_MAP = new SparseIntArray();
        // Untagged views: pager at 5, indicator row at 6, indicator at 7, bottom row at 8.
        VIEW_ID_MAP.put(R.IdResources.vp_onboarding, 5);
        VIEW_ID_MAP.put(R.IdResources.ll_vpi_stv, 6);
        VIEW_ID_MAP.put(R.IdResources.indicator, 7);
        VIEW_ID_MAP.put(R.IdResources.ll_bottom, 8);
    }

    public OnboardingPagerBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private OnboardingPagerBindingImpl(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[2], (AppCompatButton) bindings[3], (TextView) bindings[1],
                (CardItemBinding) bindings[4], (ScrollingPagerIndicator) bindings[7], (ViewPager2) bindings[5]);
        LinearLayout bottomLayout = (LinearLayout) bindings[8];
        LinearLayout indicatorLayout = (LinearLayout) bindings[6];
        secondaryButton.setTag(null);
        primaryButton.setTag(null);
        linkText.setTag(null);
        // Links the included card binding to this one, and skips the call when slot 4 held no
        // binding.
        ViewDataBinding viewDataBinding = toolbar;
        if (viewDataBinding != null) {
            setContainedBinding(viewDataBinding);
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // onClick switches on these source ids: 2 for the secondary button, 3 for the primary
        // button and 1 for the link text.
        this.firstClickCallback = new ItemClickListener(this, 2);
        this.secondClickCallback = new ItemClickListener(this, 1);
        this.thirdClickCallback = new ItemClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so its LiveData observations follow this screen's
        // lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long j;
        boolean buttonVisible;
        int primaryTextResId1;
        boolean buttonCon;
        int primaryTextResId;
        boolean txtButtonVisible;
        int buttonEarlierResObj;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SelectDeviceViewModel linkParentLiefData = this.viewModel;
        // 14 covers local field 1, the view model and a full refresh. Toolbar bit 0x1 is in no
        // mask here, since the toolbar's pass at the end runs regardless.
        long modelFlags = j & 14;
        ButtonDisplayOptions displayOptObj = null;
        if (modelFlags != 0) {
            MutableLiveData linkpageLiefData = null;
            InstructionUIDetailsModel detailsModelObj = null;
            if (linkParentLiefData != null) {
                linkpageLiefData = linkParentLiefData.selectedDevice;
            }
            // Registered before getValue so that later updates of selectedDevice set bit 0x2. With
            // no view model the LiveData is null and every option falls back to its default.
            updateLiveDataRegistration(1, linkpageLiefData);
            if (linkpageLiefData != null) {
                detailsModelObj = (InstructionUIDetailsModel) linkpageLiefData.getValue();
            }
            if (detailsModelObj != null) {
                displayOptObj = detailsModelObj.buttonActionDetails;
            }
        }
        // A missing view model, selected device or options object leaves every flag false and
        // every resource 0. On a pass where mask 14 is clear, these defaults are computed but not
        // written.
        if (displayOptObj != null) {
            buttonVisible = displayOptObj.isEnabled;
            txtButtonVisible = displayOptObj.isVisible;
            primaryTextResId = displayOptObj.titleResId;
            buttonCon = displayOptObj.hasDivider;
            primaryTextResId1 = displayOptObj.noteResId;
            buttonEarlierResObj = displayOptObj.descriptionResId;
        } else {
            buttonVisible = false;
            buttonEarlierResObj = 0;
            txtButtonVisible = false;
            primaryTextResId = 0;
            buttonCon = false;
            primaryTextResId1 = 0;
        }
        if ((j & 8) != 0) {
            secondaryButton.setOnClickListener(firstClickCallback);
            primaryButton.setOnClickListener(thirdClickCallback);
            linkText.setOnClickListener(secondClickCallback);
        }
        // Field mapping: the secondary button uses isEnabled and noteResId, the primary button
        // uses hasDivider and titleResId, and the link text uses isVisible and descriptionResId.
        if (modelFlags != 0) {
            AppUtils.setViewVisible(secondaryButton, buttonVisible);
            AppUtils.setTextFromResource(secondaryButton, primaryTextResId1);
            AppUtils.setViewVisible(primaryButton, buttonCon);
            AppUtils.setTextFromResource(primaryButton, primaryTextResId);
            AppUtils.setTextVisible(linkText, txtButtonVisible);
            AppUtils.setTextFromResource(linkText, buttonEarlierResObj);
        }
        // 12 is a new view model or a full refresh, and the toolbar receives the same
        // SelectDeviceViewModel.
        if ((j & 12) != 0) {
            toolbar.setViewModel(linkParentLiefData);
        }
        // Always runs the toolbar's pass, whether or not any bit here was set.
        executeBindingsOn(toolbar);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the toolbar also makes this binding pending.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // A full refresh reaches the toolbar as well, so both rebuild on the next pass.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included toolbar and local field 1 is the selectedDevice LiveData.
        // Only fieldId 0 counts, setting bit 0x1 or 0x2 respectively.
        switch (localFieldId) {
            case 0:
                CardItemBinding finddevicObj = (CardItemBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                break;
            case 1:
                MutableLiveData linkdevicStatusObj = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only id 41 is accepted. It sets bit 4, which re-reads selectedDevice and sends the view
        // model to the toolbar again.
        if (41 != variableId) {
            return false;
        } else {
            viewModel = (SelectDeviceViewModel) variable;
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
    }

    @Override
    public final void onClick(int position) {
        // Source 1 sets dialogEvent, 2 sets progressEvent, and 3 either moves on or warns. With no
        // view model nothing happens.
        if (position != 1) {
            if (position != 2) {
                if (position == 3) {
                    SelectDeviceViewModel pageModelcallbackObj = viewModel;
                    if (pageModelcallbackObj != null) {
                        ObservableInt endIndexIntObj = pageModelcallbackObj.selectedIndex;
                        // Example: with 4 devices and selectedIndex 3 the warning is raised, while
                        // with index 1 successEvent gets 1. With an empty list, successEvent
                        // always gets the current index.
                        int nextIndexInd = endIndexIntObj.get();
                        // On the last page the warning is raised instead of moving on.
                        if (pageModelcallbackObj.devices.size() > 0 && nextIndexInd == pageModelcallbackObj.devices.size() - 1) {
                            pageModelcallbackObj.warningEvent.setValue(null);
                            return;
                        }
                        pageModelcallbackObj.successEvent.setValue(endIndexIntObj.get());
                        return;
                    }
                }
            } else {
                SelectDeviceViewModel finishobjCast = viewModel;
                if (finishobjCast != null) {
                    finishobjCast.progressEvent.setValue(null);
                    return;
                }
            }
        } else {
            SelectDeviceViewModel castDevicepagerobj = viewModel;
            if (castDevicepagerobj != null) {
                castDevicepagerobj.dialogEvent.setValue(null);
            }
        }
    }
}
