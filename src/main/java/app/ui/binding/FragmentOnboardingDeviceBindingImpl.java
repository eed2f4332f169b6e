/*
 * Binds the device onboarding screen: a pager, a page indicator, a title, a next button and an
 * included banner binding held in pagerContent. Three LiveData values on a DeviceViewModel drive
 * visibility: progressVisible for the title, nextEnabled for the next button and nextVisible for
 * the banner root. Each is registered in its own slot, so a change reaches onFieldChange as a
 * dirty bit, and the next executeBindings updates only that view. Taps on the title and the next
 * button come back through onClick, which posts join events on the model. The lifecycle owner,
 * invalidation, pending checks and binding passes are forwarded to the banner binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ObservableInt;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.base.SingleLiveEvent;
import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.DeviceViewModel;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public final class FragmentOnboardingDeviceBindingImpl extends FragmentOnboardingDeviceBinding implements ClickHandler {
    public static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;
    public final ItemClickListener primaryCallback;
    public final ItemClickListener secondaryCallback;
    /**
     * Bits: 1 progressVisible, 2 nextEnabled, 4 slot 2, 8 nextVisible, 16 new model, 32 full
     * refresh. It is -1 until the constructor's invalidateAll replaces it.
     */
    public long dirtyFlags = -1L;

    public FragmentOnboardingDeviceBindingImpl(View view) {
        // Eight slots: root 0, title 1, next button 2, the included banner 3, then the pager, the
        // indicator and two layout views at 4 to 7 through sViewsWithIds.
        this(view, mapBindings(null, view, 8, sIncludes, sViewsWithIds));
    }

    private FragmentOnboardingDeviceBindingImpl(View view, Object[] bindings) {
        super(null, view, (AppCompatButton) bindings[2], (CardItemBinding) bindings[3], (ScrollingPagerIndicator) bindings[6], (TextView) bindings[1], (ViewPager2) bindings[4]);
        this.nextButton.setTag(null);
        ViewDataBinding contained = this.pagerContent;
        if (contained != null) {
            // Registers the included banner as a child of this binding.
            setContainedBinding(contained);
        }
        RelativeLayout container = (RelativeLayout) bindings[0];
        container.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(view);
        // Id 1 is the title's callback and id 2 the next button's, matching the two cases in
        // onClick.
        this.primaryCallback = new ItemClickListener(this, 1);
        this.secondaryCallback = new ItemClickListener(this, 2);
        this.invalidateAll();
    }

    /**
     * Source 2 (next button) posts joinStartEvent with the selected index, and when
     * isStarkvindModel accepts the device type and the index is 4, it also posts errorEvent.
     * Source 1 (title) marks the model linked and posts joinDoneEvent with the selected index;
     * when isStarkvindModel accepts the type, it always posts errorEvent too. Any other id, or a
     * null model, does nothing.
     */
    @Override
    public void onClick(int sourceId) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                DeviceViewModel model = this.viewModel;
                if (model != null) {
                    SingleLiveEvent joinStart = model.joinStartEvent;
                    ObservableInt selected = model.selectedIndex;
                    joinStart.setValue(selected.get());
                    int index = selected.get();
                    if (AccessoryUtils.isStarkvindModel(model.deviceType) && index == 4) {
                        model.errorEvent.setValue(null);
                    }
                }
            }
        } else {
            DeviceViewModel model = this.viewModel;
            if (model != null) {
                model.isLinked = true;
                model.joinDoneEvent.setValue(model.selectedIndex.get());
                if (AccessoryUtils.isStarkvindModel(model.deviceType)) {
                    model.errorEvent.setValue(null);
                }
            }
        }

    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this){
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DeviceViewModel model = this.viewModel;
        int buttonVisibility = 0;
        int titleVisibility;
        int bannerVisibility;
        // Mask 59 is bits 32, 16, 8, 2 and 1: any of the three LiveData values or the model
        // changing.
        if ((flags & 59L) != 0L) {
            int nextVisibility = 4;
            int contentVisibility = 0;
            // Bits 32, 16 and 1. The title is VISIBLE (0) only when progressVisible holds true. A
            // false or null value, or no model, gives INVISIBLE (4), which keeps the title's
            // space; for example, a null value unboxes to false and yields 4.
            if ((flags & 49L) != 0L) {
                LiveData progress;
                if (model != null) {
                    progress = model.progressVisible;
                } else {
                    progress = null;
                }

                updateLiveDataRegistration(0, progress);
                if (!safeUnbox(progress != null ? (Boolean) progress.getValue() : null)) {
                    titleVisibility = 4;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
            }

            // Bits 32, 16 and 2. The button starts INVISIBLE (4) and becomes VISIBLE only when
            // nextEnabled holds true.
            if ((flags & 50L) != 0L) {
                LiveData nextEnabled;
                if (model != null) {
                    nextEnabled = model.nextEnabled;
                } else {
                    nextEnabled = null;
                }

                updateLiveDataRegistration(1, nextEnabled);
                if (safeUnbox(nextEnabled != null ? (Boolean) nextEnabled.getValue() : null)) {
                    nextVisibility = 0;
                }
            } else {
                // When this block is skipped, the value goes unused, because the button is only
                // updated under the same mask.
                nextVisibility = 0;
            }

            if ((flags & 56L) != 0L) {
                LiveData nextVisible;
                if (model != null) {
                    nextVisible = model.nextVisible;
                } else {
                    nextVisible = null;
                }

                updateLiveDataRegistration(3, nextVisible);
                // The banner root's visibility comes from LightingUtils.visibilityOf applied to
                // the nextVisible value.
                contentVisibility = LightingUtils.visibilityOf(safeUnbox(nextVisible != null ? (Boolean) nextVisible.getValue() : null));
            }

            bannerVisibility = contentVisibility;
            buttonVisibility = nextVisibility;
        } else {
            bannerVisibility = 0;
            titleVisibility = 0;
        }

        // Both callbacks are fixed, so they are attached only on a full refresh.
        if ((flags & 32L) != 0L) {
            this.nextButton.setOnClickListener(this.secondaryCallback);
            this.titleText.setOnClickListener(this.primaryCallback);
        }

        if ((flags & 50L) != 0L) {
            this.nextButton.setVisibility(buttonVisibility);
        }

        if ((flags & 56L) != 0L) {
            this.pagerContent.mRoot.setVisibility(bannerVisibility);
        }

        if ((flags & 49L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
        }

        // Runs the banner's own bindings on every pass, whichever bits were set.
        this.pagerContent.executeBindingsInternal();
    }

    /**
     * Pending if either this binding or the included banner has unapplied changes.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this){
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        CardItemBinding content = this.pagerContent;
        return content.hasPendingBindings();
    }

    /**
     * Sets bit 32 and also invalidates the banner, so both refresh on the next pass.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 32;
        }

        CardItemBinding content = this.pagerContent;
        content.invalidateAll();
        this.requestRebind();
    }

    /**
     * Slots 0 to 3 map to bits 1, 2, 4 and 8. Only fieldId 0 counts, and anything else returns
     * false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }

                    if (fieldId == 0) {
                        synchronized(this){
                            this.dirtyFlags |= 8;
                        }

                        return true;
                    }
                } else if (fieldId == 0) {
                    synchronized(this){
                        this.dirtyFlags |= 4;
                    }

                    return true;
                }
            } else if (fieldId == 0) {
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
     * The included banner gets the same lifecycle owner as this binding.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        CardItemBinding content = this.pagerContent;
        content.setLifecycleOwner(owner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only id 41, the view model, is accepted. Bit 16 is in all three visibility masks, so a
        // new model re-reads all three LiveData values.
        if (41 == variableId) {
            this.viewModel = (DeviceViewModel) variable;
            synchronized(this){
                this.dirtyFlags |= 16;
            }

            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        } else {
            return false;
        }
    }

    static {
        // The root layout at index 0 includes finding_your_device_banner, whose binding lands at
        // index 3.
        sIncludes.setIncludes(0, new String[]{"finding_your_device_banner"}, new int[]{3}, new int[]{R.layout.finding_your_device_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_onboarding, 4);
        sViewsWithIds.put(R.id.ll_vpi_stv, 5);
        sViewsWithIds.put(R.id.indicator, 6);
        sViewsWithIds.put(R.id.ll_bottom, 7);
    }
}
