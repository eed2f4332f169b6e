package app.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * A switch's check listener that also writes the new state back to its view model (the two-way
 * binding): the item listener runs first, then the inverse binding listener.
 */
public class CompoundButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CompoundButton.OnCheckedChangeListener listener;
    private final InverseBindingListener attrChange;

    public CompoundButtonCheckListener(CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChange) {
        this.listener = listener;
        this.attrChange = attrChange;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) listener.onCheckedChanged(buttonView, isChecked);
        attrChange.onChange();
    }
}
