/*
 * Wraps a time-settings screen whose inherited viewModel field holds a child binding that these
 * methods treat as part of this one. This binding binds no variables of its own. Its flags only
 * track a full refresh (0x2) and a change reported on local field 0 (0x1). executeBindings()
 * clears them and then runs the child through executeBindingsOn(). hasPendingBindings(),
 * invalidateAll() and setLifecycleOwner() each forward to the child after handling this binding,
 * so viewModel must be non-null before any of them is called.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.sunrisesunset.widget.CustomNumberPicker;

public final class SunriseSunsetBinding extends TimeSettingsBinding {

    /**
     * Room for 24 bindings. setIncludes() records that view 1 includes the sunrise_sunset_info
     * layout, which is bound at index 2.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(24);
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1
            , new String[] { "sunrise_sunset_info" }
            , new int[] { 2 }
            , new int[] { R.layout.sunrise_sunset_info });
        // Indexes 3 to 23 map the views found by id and follow index 2, which the include uses.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.IdResources.top_layout, 3);
        sViewsWithIds.put(R.IdResources.rl_top, 4);
        sViewsWithIds.put(R.IdResources.tv_selected_time, 5);
        sViewsWithIds.put(R.IdResources.iv_retry, 6);
        sViewsWithIds.put(R.IdResources.iv_info, 7);
        sViewsWithIds.put(R.IdResources.tv_local_sunrise, 8);
        sViewsWithIds.put(R.IdResources.ll_selected_time, 9);
        sViewsWithIds.put(R.IdResources.number_picker, 10);
        sViewsWithIds.put(R.IdResources.ll_location_permission, 11);
        sViewsWithIds.put(R.IdResources.tv_heading, 12);
        sViewsWithIds.put(R.IdResources.tv_details, 13);
        sViewsWithIds.put(R.IdResources.ll_nosunrise_nosunset, 14);
        sViewsWithIds.put(R.IdResources.no_sr_st_image_view, 15);
        sViewsWithIds.put(R.IdResources.no_sr_st_header, 16);
        sViewsWithIds.put(R.IdResources.no_sr_st_details, 17);
        sViewsWithIds.put(R.IdResources.llBottom, 18);
        sViewsWithIds.put(R.IdResources.llButton, 19);
        sViewsWithIds.put(R.IdResources.btn_yes, 20);
        sViewsWithIds.put(R.IdResources.btn_done, 21);
        sViewsWithIds.put(R.IdResources.btn_no, 22);
        sViewsWithIds.put(R.IdResources.btn_goto_settings, 23);
    }

    public SunriseSunsetBinding(DataBindingComponent bindingComponent, View root, Button doneButton, Button gotoSettingsButton,
            Button noButton, Button yesButton, ImageView infoImage, ImageView retryImage,
            LinearLayout bottomLayout, LinearLayout buttonLayout, LinearLayout locationPermissionLayout,
            LinearLayout noSunriseSunsetLayout, RelativeLayout firstRelativeLayout, LinearLayout linearLayout,
            RelativeLayout secondRelativeLayout, TextView textView, ImageView imageView,
            CustomNumberPicker numberPicker, ImageBinding infoBinding, RelativeLayout lastRelativeLayout,
            TextView detailsText, TextView headingText, TextView localSunriseText, TextView selectedTimeText) {
        super(bindingComponent, root, doneButton, gotoSettingsButton, noButton, yesButton, infoImage, retryImage,
                bottomLayout, buttonLayout, locationPermissionLayout, noSunriseSunsetLayout, firstRelativeLayout,
                linearLayout, secondRelativeLayout, textView, imageView, numberPicker, infoBinding,
                lastRelativeLayout, detailsText, headingText, localSunriseText, selectedTimeText);
    }
    // whether this binding or the included one is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child makes this binding report pending even when its own flags are 0.
        if (viewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    // marks every binding, including the included one, as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit and 0x1 marks a change in topLayout. Both this binding
            // and the included one are reset before requestRebind().
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated before requestRebind(), so the child pass in executeBindings()
        // finds its full-refresh flags already set.
        viewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 carries an ImageBinding; any other id returns false.
                return onChangeTopLayout((ImageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopLayout(ImageBinding topLayout, int fieldId) {
        // Only field id 0 marks this binding dirty, and OR-ing in 0x1 keeps a pending full
        // refresh. Other field ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so anything it observes follows this screen's lifecycle.
        viewModel.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id returns true, and the value is dropped.
        return true;
    }
    // clears the dirty flag and runs the included binding
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Both bits are cleared without being read, so 0x1 and 0x2 lead to the same work: the
            // child pass below.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings, so a change in the child shows up in the same pass as
        // this binding's.
        executeBindingsOn(viewModel);
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): topLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
