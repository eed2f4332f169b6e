package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

import app.lights.AccessoryViewModel;
import listeners.IndexedListener;

/**
 * The power-on setting of a light (power_option_on_off_layout): the first option is "always turn
 * on" (setting 2), the second "remember the on/off state" (setting 4). The checked option follows
 * the view model's state, a choice sets it, and save is enabled once a known setting is chosen.
 * Dirty bits: 0x1 state, 0x2 isDeleting, 0x4 new view model, 0x8 full rebind.
 */
public final class PowerOptionBinding extends ChoiceGroupBinding implements IndexedListener.Handler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout secondOptionLayout;
    public final LinearLayout firstOptionLayout;
    public final RadioGroup optionGroup;
    /** Set by the mapper before the first rebind; it reports the group's changes under id 28. */
    public IndexedListener optionListener;
    public long mDirtyFlags;

    public PowerOptionBinding(DataBindingComponent bindingComponent, View root, Button saveButton,
            LinearLayout secondOptionLayout, LinearLayout firstOptionLayout, RadioGroup optionGroup) {
        super(bindingComponent, root, saveButton, secondOptionLayout, firstOptionLayout, optionGroup);
        this.secondOptionLayout = secondOptionLayout;
        this.firstOptionLayout = firstOptionLayout;
        this.optionGroup = optionGroup;
    }

    @Override
    public final void onCheckedChanged(int sourceId, RadioGroup group, int checkedId) {
        AccessoryViewModel viewModel = this.viewModel;
        if (viewModel != null && checkedId != View.NO_ID) {
            viewModel.getState().set(checkedId == R.id.rb_always_turn_on ? 2 : 4);
            viewModel.isDeleting().set(false);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccessoryViewModel viewModel = this.viewModel;
        int state = -1;
        boolean unknown = true;
        if ((dirtyFlags & 0xFL) != 0 && viewModel != null) {
            updateRegistration(0, viewModel.getState());
            updateRegistration(1, viewModel.isDeleting());
            state = viewModel.getState().get();
            unknown = viewModel.isDeleting().get();
        }
        if ((dirtyFlags & 0xDL) != 0) {
            int checked = state == 2 ? R.id.rb_always_turn_on : state == 4 ? R.id.rb_remember_state : View.NO_ID;
            if (optionGroup.getCheckedRadioButtonId() != checked) {
                if (checked == View.NO_ID) {
                    optionGroup.clearCheck();
                } else {
                    optionGroup.check(checked);
                }
            }
        }
        if ((dirtyFlags & 0xEL) != 0) {
            confirmButton.setEnabled(!unknown);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            optionGroup.setOnCheckedChangeListener(optionListener);
            firstOptionLayout.setOnClickListener(v -> optionGroup.check(R.id.rb_always_turn_on));
            secondOptionLayout.setOnClickListener(v -> optionGroup.check(R.id.rb_remember_state));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId > 1 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (32 != variableId) {
            return false;
        }
        this.viewModel = (AccessoryViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        requestRebind();
        return true;
    }
}
