/*
 * Binds the inspect filter screen to a FilterSliderViewModel. The slider icon resource goes to the
 * image view, and the slider key string becomes the seekbar's content description. A click on the
 * flush button shows the bulb and copies the current slider value into sliderPosition. Dirty bits
 * from setVariable() and onFieldChange() select which of these values executeBindings()
 * recomputes. Each rebind re-registers the two observables, so a new view model takes over
 * observation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.filter.viewmodel.FilterSliderViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

/** Binding for the inspect filter screen. */
public final class RangeSeekbarBindingImpl extends RangeSeekbarBinding implements ClickHandler {
    /**
     * Maps layout ids to slots 4 to 12. Slots 0 to 3, which hold the root, the image view, the
     * seekbar and the flush button, are not listed here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_inspect_filter, 4);
        sViewsWithIds.put(R.id.rl_header, 5);
        sViewsWithIds.put(R.id.tv_move_slider, 6);
        sViewsWithIds.put(R.id.cv_inspect_filter, 7);
        sViewsWithIds.put(R.id.rl_inspect_filter_footer, 8);
        sViewsWithIds.put(R.id.rl_filter_quality, 9);
        sViewsWithIds.put(R.id.tv_clean, 10);
        sViewsWithIds.put(R.id.tv_moderate, 11);
        sViewsWithIds.put(R.id.tv_dirty, 12);
    }
    /**
     * Bit 1 means the slider icon observable changed, 2 the slider key observable changed, 4 the
     * view model was replaced, and 8 a full refresh. invalidateAll() overwrites the initial -1 with 8.
     */
    public long mDirtyFlags = -1L;
    public final ItemClickListener clickListener;
    private final IndicatorSeekbar seekbarView;

    public RangeSeekbarBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 13, null, sViewsWithIds));
    }

    private RangeSeekbarBindingImpl(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[3], (CardView) bindings[7], (IndicatorSeekbar) bindings[2],
                (AppCompatImageView) bindings[1], (RelativeLayout) bindings[5], (ScrollView) bindings[4]);
        LinearLayout filterQuality = (LinearLayout) bindings[9];
        RelativeLayout inspectFilterFooter = (RelativeLayout) bindings[8];
        AppCompatTextView clean = (AppCompatTextView) bindings[10];
        AppCompatTextView dirty = (AppCompatTextView) bindings[12];
        AppCompatTextView moderate = (AppCompatTextView) bindings[11];
        AppCompatTextView moveSlider = (AppCompatTextView) bindings[6];
        // The seekbar in slot 2 is also passed to the base, and executeBindings() sets its content
        // description through this field.
        seekbarView = (IndicatorSeekbar) bindings[2];
        flushButton.setTag(null);
        card.setTag(null);
        batteryStatus.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Id 1 reaches onClick, which ignores it. The listener is assigned before invalidateAll(), so it
        // exists before bit 8 asks executeBindings() to install it.
        clickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override public final void invalidateAll() {
        // Bit 8 lies in both the 0xd and 0xe masks and is the only bit of 0x8, so one full refresh
        // recomputes both values and installs the listener.
        synchronized (this) { mDirtyFlags = 8;}
        requestRebind();
    }

    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    @Override public final boolean setVariable(int variableId, Object variable) {
        // Only id 41 is handled, and other ids return false and leave the model unchanged. Bit 4
        // then recomputes both values from the new model.
        if (41 == variableId) {
            this.viewModel = (FilterSliderViewModel) variable;
            synchronized (this) { mDirtyFlags |= 4;}
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step lets changes made during the rebind
            // set bits for the next pass.
            mDirtyFlags = 0;
        }
        FilterSliderViewModel viewModel = this.viewModel;
        String viewModelSeekbarContentDescription = null;
        int viewModelSliderIcon = 0;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 8, 4 and 1. For example, a slider icon change alone sets 1, so 1 & 0xd
            // is nonzero and 1 & 0xe is zero, and only the icon is re-read and applied.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableInt viewModelSliderIconRes = viewModel != null ? viewModel.sliderIconRes : null;
                // Field id 0 here must match case 0 in onFieldChange(). The 1 used below matches case 1.
                updateRegistration(0, viewModelSliderIconRes);
                // Without the observable the icon stays 0, and that 0 is then passed to
                // setImageResource.
                if (viewModelSliderIconRes != null) {
                    viewModelSliderIcon = viewModelSliderIconRes.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableField viewModelSliderKey = viewModel != null ? viewModel.sliderKeyObservable : null;
                updateRegistration(1, viewModelSliderKey);
                // The value is cast to String, so any other type stored in the field throws.
                if (viewModelSliderKey != null) {
                    viewModelSeekbarContentDescription = (String) viewModelSliderKey.get();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            flushButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Content descriptions are only set from API level 4 on.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                seekbarView.setContentDescription(viewModelSeekbarContentDescription);
            }
        }
        // Applied for a full refresh, a new model or an icon change.
        if ((dirtyFlags & 0xdL) != 0) {
            batteryStatus.setImageResource(viewModelSliderIcon);
        }
    }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0, the whole observable, sets bit 1 on slot 0 and bit 2 on slot 1. Anything
        // else returns false.
        switch (localFieldId) {
            case 0: {
                androidx.databinding.ObservableInt sliderIconRes = (androidx.databinding.ObservableInt) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1;
                    }
                    return true;
                }
                break;
            }
            case 1: {
                androidx.databinding.ObservableField sliderKeyObservable = (androidx.databinding.ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Without a view model the click does nothing. Otherwise it sets showBulb and copies the
     * current sliderValue into the sliderPosition LiveData.
     */
    @Override public final void onClick(int id) {
        FilterSliderViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.showBulb.set(true);
            viewModel.sliderPosition.setValue(viewModel.sliderValue);
        }
    }
}
