/*
 * Switches a picker row between an enabled and a disabled look, driven by the view model's
 * enabledState. Three flag bits feed executeBindings(): bit 1 comes from a change to the observed
 * ObservableBoolean, bit 2 from setVariable() storing a model under id 41, and bit 4 from
 * invalidateAll(). Each pass registers the current model's enabledState under local id 0, reads
 * it, and sets visibilities and text colours from it. A null model or a null enabledState counts
 * as disabled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.temppicker.TempSeekBar;

import app.colorpresets.TempPickerViewModel;

public final class TempPickerBinding extends TempPickerBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The container and seek bar ids take binding indexes 8 to 11.
        VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.rl_selected_color_container, 8);
        VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.main_rl, 9);
        VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.tempSeekBar, 10);
        VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.rl_temp_picker_type, 11);
    }

    public long dirtyFlags;
    public TempPickerBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                             final View root, final ImageView iconView,
                             final AppCompatImageView decrementButton,
                             final AppCompatImageView incrementButton,
                             final AppCompatImageView resetButton,
                             final TempSeekBar tempSeekBar, final TextView titleText,
                             final TextView subtitleText, final TextView val) {
        super(bindingComponent, root, iconView, decrementButton, incrementButton, resetButton, tempSeekBar, titleText, subtitleText, val);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a bit raised by
            // onChangeViewModelEnabledState() during the pass survives for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean enabledState = null;
        boolean enabled = false;
        int enabledGone = 0;
        TempPickerViewModel viewModel = this.viewModel;
        int disabledGone = 0;
        int titleTextColor = 0;
        int valueTextColor = 0;
        // Mask 7 covers all three bits, so any one of them recomputes every value.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                enabledState = viewModel.enabledState;
            }
            // Local field id 0 matches the case in onFieldChange() that routes to
            // onChangeViewModelEnabledState and sets bit 1. A null view model passes null here.
            this.updateRegistration(0, enabledState);

            if (enabledState != null) {
                // read viewModel.enabledState.enabled
                enabled = enabledState.get();
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= enabled ? 1360L : 680L;
            }
            // enabled: the icon and subtitle are hidden and the buttons shown; disabled: the reverse
            enabledGone = enabled ? 4 : 0;
            titleTextColor = enabled
                    ? androidx.databinding.ViewDataBinding.getColorFromResource(titleText, R.color.color_text_tertiary)
                    : androidx.databinding.ViewDataBinding.getColorFromResource(titleText, R.color.color_disabled_primary);
            // Disabled example: disabledGone becomes 8 (View.GONE) for the three buttons while
            // enabledGone stays 0 (View.VISIBLE), and both colours below resolve to
            // color_disabled_primary.
            if (!enabled) {
                disabledGone = 8;
            }
            valueTextColor = enabled
                    ? androidx.databinding.ViewDataBinding.getColorFromResource(valueText, R.color.color_text_tertiary)
                    : androidx.databinding.ViewDataBinding.getColorFromResource(valueText, R.color.color_disabled_primary);
        }
        if ((dirtyFlags & 7) != 0) {
            // All seven view writes run together on any flag, so a change to enabledState alone
            // rewrites the buttons, icon, subtitle and both colours.
            iconView.setVisibility(enabledGone);
            decreaseButton.setVisibility(disabledGone);
            increaseButton.setVisibility(disabledGone);
            resetButton.setVisibility(disabledGone);
            titleText.setTextColor(titleTextColor);
            subtitleText.setVisibility(enabledGone);
            valueText.setTextColor(valueTextColor);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 replaces any pending bits rather than adding to them.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field id 0, the enabledState registered in executeBindings(), is handled;
        // other ids return false.
        switch(localFieldId) {
            case 0 :
                return onChangeViewModelEnabledState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabledState(androidx.databinding.ObservableBoolean ViewModelEnabledState, int fieldId) {
        switch(fieldId) {
            // Field id 0 raises bit 1 and reports the change as handled; other field ids are
            // ignored, and the observable argument itself is not read.
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (41 == variableId) {
            // The new model's enabledState is not registered here; that happens in the next
            // executeBindings() through updateRegistration(0, ...).
            viewModel = (TempPickerViewModel) variable;
            synchronized (this) {
                dirtyFlags |= 2;
            }
            notifyPropertyChanged(41);
            super.requestRebind();
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
