/*
 * Concrete TimePickerBinding that binds no variables; dirtyFlags is set to 1 by invalidateAll and
 * cleared by executeBindings, which updates no views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class TimePickerBindingImpl extends TimePickerBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change is handled.
        return false;
    }

    static {
        // Maps the five view ids to slots 1 to 5; the constructor takes the views as arguments in
        // a different order, button first.
        VIEW_IDS.put(R.id.tv_selected_time, 1);
        VIEW_IDS.put(R.id.tv_error_detail, 2);
        VIEW_IDS.put(R.id.timePicker, 3);
        VIEW_IDS.put(R.id.llBottom, 4);
        VIEW_IDS.put(R.id.btn_done, 5);
    }

    /**
     * Arguments go straight to the base in the same order, which stores them under both sets of
     * names.
     */
    public TimePickerBindingImpl(DataBindingComponent bindings, View root, Button btnDone, RelativeLayout llBottom, TimePicker timePicker, TextView tvSelectedTime, TextView tvErrorDetail) {
        super(bindings, root, btnDone, llBottom, timePicker, tvSelectedTime, tvErrorDetail);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id returns true; nothing is stored.
        return true;
    }
}
