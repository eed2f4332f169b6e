/*
 * Keeps a list screen's empty-state TextView in step with a GroupListViewModel. setVariable()
 * stores the model, executeBindings() watches its hasLights ObservableBoolean and picks one of two
 * strings, and onFieldChange() marks the binding dirty whenever that flag changes. Dirty bits are
 * 1 for a hasLights change, 2 for a new model and 4 for a full refresh, and mask 7 catches all
 * three. Every read and write of dirtyFlags holds the lock on this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.lights.GroupListViewModel;

public final class AccessoryBinding extends ListTextBinding {

    /**
     * Maps a layout view id to its bindings-array index; rvAccessory sits at index 2.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags;

    // constant
    static {
        viewIdMap.put(R.id.rvAccessory, 2);
    }

    public AccessoryBinding(DataBindingComponent bindingComponent, View root,
                            RecyclerView itemList, TextView emptyText) {

        super(bindingComponent, root, itemList, emptyText);
    }

    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        switch (fieldValue) {
            case 0 -> {
                // Only whole-value notifications, property id 0, mark hasLights dirty; any other
                // id is ignored and reported as unhandled.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {

        // Only variable id 23 is accepted. A holder that is not a GroupListViewModel throws
        // ClassCastException, while null is stored and later leads to the second string.
        if (23 == fieldValue) {
            listState = (GroupListViewModel) fieldHolder;

            synchronized (this) {
                dirtyFlags |= 2L;
            }

            notifyPropertyChanged(23);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {

        long flagNew;
        synchronized (this) {
            // Bits are taken and cleared under the lock, so a change that lands while views are
            // being updated sets fresh bits for the next pass.
            flagNew = dirtyFlags;
            dirtyFlags = 0L;
        }

        boolean fieldHolder3 = false;
        GroupListViewModel fieldHolder4 = listState;
        if ((flagNew & 7L) != 0) {

            ObservableBoolean fieldHolder1 = (fieldHolder4 == null) ? null : fieldHolder4.hasLights;
            updateRegistration(0, fieldHolder1);

            if (fieldHolder1 != null)
                fieldHolder3 = fieldHolder1.get();
        }

        if ((flagNew & 7L) != 0) {
            TextView textView = emptyText;
            // fieldHolder3 stays false when the model or its flag is null, so in that case
            // choose_the_power_on_sett is shown.
            if (fieldHolder3)
                textView.setText(textView.getContext().getString(R.string.choose_how_you_want_your_light));
            else
                textView.setText(textView.getContext().getString(R.string.choose_the_power_on_sett));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 alone passes mask 7, so the text is set on the next executeBindings().
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
