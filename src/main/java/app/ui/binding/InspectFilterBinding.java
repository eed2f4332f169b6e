/*
 * Binds a filter slider view to a FilterSliderViewModel. The slider icon resource drives the
 * filter icon, the slider key string becomes the seekbar's content description, and a confirm
 * click commits the slider value. setVariable() stores the view model and sets bit 4, changes
 * inside its two observables arrive through onFieldChange() as bit 1 or 2, and invalidateAll()
 * sets bit 8. executeBindings() takes and clears those bits, re-registers only the observables
 * whose bits are set, and updates only the matching views.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

import app.filter.viewmodel.FilterSliderViewModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

public final class InspectFilterBinding extends SeekBarScrollBaseBinding implements ClickHandler {
    /**
     * Maps nine layout ids to slots 4 through 12 of the 13-slot array built in the constructor.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * -1 lasts only until the constructor calls invalidateAll(), which sets the full-rebind bit 8.
     */
    public long dirtyFlags = -1L;
    /**
     * Click listener with source id 1. handleListener() ignores the id, so any click routed here
     * confirms.
     */
    public final ItemClickListener confirmListener;

    static {
        viewIdMap.put(R.id.shadow_view_inspect_filter, 4);
        viewIdMap.put(R.id.sv_inspect_filter, 5);
        viewIdMap.put(R.id.rl_header, 6);
        viewIdMap.put(R.id.tv_move_slider, 7);
        viewIdMap.put(R.id.cv_inspect_filter, 8);
        viewIdMap.put(R.id.rl_inspect_filter_footer, 9);
        viewIdMap.put(R.id.rl_filter_quality, 10);
        viewIdMap.put(R.id.tv_clean, 11);
        viewIdMap.put(R.id.tv_dirty, 12);
    }

    /**
     * mapBindings fills a 13-entry array. Indices 0 to 3 are the root layout, the filter icon, the
     * seekbar and the confirm button, which are the views that receive bindings.
     */
    public InspectFilterBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 13, null, viewIdMap));
    }

    private InspectFilterBinding(View root, Object[] views) {
        super(null, root, (AppCompatButton) views[3], (CardView) views[8], (IndicatorSeekbar) views[2], (AppCompatImageView) views[1], (RelativeLayout) views[6], (View) views[4], (ScrollView) views[5]);
        AppCompatButton button = (AppCompatButton) views[3];
        CardView card = (CardView) views[8];
        IndicatorSeekbar seekbarView = (IndicatorSeekbar) views[2];
        AppCompatImageView imageView = (AppCompatImageView) views[1];
        LinearLayout qualityLayout = (LinearLayout) views[10];
        RelativeLayout headerLayout = (RelativeLayout) views[6];
        RelativeLayout footerLayout = (RelativeLayout) views[9];
        View shadowView = (View) views[4];
        ScrollView scrollView = (ScrollView) views[5];
        AppCompatTextView cleanText = (AppCompatTextView) views[11];
        AppCompatTextView dirtyText = (AppCompatTextView) views[12];
        AppCompatTextView moveSliderText = (AppCompatTextView) views[7];
        // Tags are cleared on the four views that receive bindings, and then the root is tagged
        // with this binding.
        this.confirmButton.setTag(null);
        this.seekbar.setTag(null);
        this.filterIcon.setTag(null);
        ((RelativeLayout) views[0]).setTag(null);
        this.setRootTag(root);
        // Must exist before invalidateAll(), because the bit-8 pass in executeBindings() attaches it to the confirm button.
        this.confirmListener = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    /**
     * Ignores sourceId. Without a view model nothing happens; otherwise it marks the filter
     * controller confirmed and copies sliderValue into the sliderPositions observable.
     */
    @Override
    public final void handleListener(int sourceId) {
        FilterSliderViewModel model = this.viewModel;
        if (model != null) {
            model.filterController.setConfirmed(true);
            model.sliderPositions.setValue(model.sliderValue);
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // A null view model still runs the passes below: both registrations are cleared with null,
        // the icon becomes resource 0 and the description becomes null.
        FilterSliderViewModel model = this.viewModel;
        int iconRes = 0;
        String description = null;
        // bit 1: icon, bit 2: description, bit 4: view model, bit 8: full rebind
        if ((0xfL & dirty) != 0L) {
            // 0xd is bits 1, 4 and 8, so the icon is re-read when it changed, when the view model
            // changed, or during a full rebind.
            if ((dirty & 0xdL) != 0L) {
                ObservableInt iconObservable;
                if (model != null) {
                    iconObservable = model.sliderIconRes;
                } else {
                    iconObservable = null;
                }

                // Slot 0 links this observable to case 0 of onFieldChange(). Passing null drops
                // the previous registration.
                this.updateRegistration(0, iconObservable);
                if (iconObservable != null) {
                    iconRes = iconObservable.get();
                }
            }

            // 0xe is bits 2, 4 and 8. Example: setVariable(41) leaves dirty at 4, which passes
            // both this test and the icon test, so both observables are re-registered on the new
            // model.
            if ((dirty & 0xeL) != 0L) {
                ObservableField keyObservable;
                if (model != null) {
                    keyObservable = model.sliderKeyObservable;
                } else {
                    keyObservable = null;
                }

                this.updateRegistration(1, keyObservable);
                if (keyObservable != null) {
                    description = (String) keyObservable.get();
                }
            }
        }

        // Only a full rebind attaches the listener. After setVariable() alone dirty is 4, so this
        // step is skipped.
        if ((8L & dirty) != 0L) {
            this.confirmButton.setOnClickListener(this.confirmListener);
        }

        // The content description is set only when ViewDataBinding.getBuildSdkInt() is at least 4.
        if ((dirty & 0xeL) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.seekbar.setContentDescription(description);
        }

        // Example: when only the icon observable fires, dirty is 1, so this step runs but the
        // content-description step above does not.
        if ((dirty & 0xdL) != 0L) {
            this.filterIcon.setImageResource(iconRes);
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
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // localFieldId matches the slot passed to updateRegistration() in executeBindings(): 0 is the icon observable and 1
            // the key observable. Only fieldId 0 marks a change; any other id returns false.
            case 0:
                ObservableInt iconObservable = (ObservableInt) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                        return true;
                    }
                }
                return false;
            case 1:
                ObservableField keyObservable = (ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 41 is also the property id announced after the swap. The value is cast without a check,
        // so a value of another type throws ClassCastException.
        if (41 == variableId) {
            this.viewModel = (FilterSliderViewModel) value;
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
