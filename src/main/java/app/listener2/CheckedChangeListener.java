package app.listener2;

import android.widget.CompoundButton;

import androidx.databinding.ViewDataBinding;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewDataBinding binding;
    public final int position;

    public CheckedChangeListener(CheckedChangeHandler checkedChangeHandler, int position) {
        // The handler is stored as ViewDataBinding and cast back on each change, so it must be an instance of
        // both types or a cast fails.
        this.binding = (ViewDataBinding) checkedChangeHandler;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ((CheckedChangeHandler) this.binding).onItemChecked(this.position, compoundButton, isChecked);
    }
}
