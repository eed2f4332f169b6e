/*
 * Concrete binding for a message dialog layout that binds no data. invalidateAll() sets bit 1 and
 * requests a rebind, executeBindings() clears the bit, and hasPendingBindings() reports whether it
 * is still set. viewIdMap gives slots 1 to 6 to the image, heading, two messages, line and OK
 * button.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class MessageDialogBinding extends ItemTextBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.img, 1);
        viewIdMap.put(R.id.heading, 2);
        viewIdMap.put(R.id.msg1, 3);
        viewIdMap.put(R.id.msg2, 4);
        viewIdMap.put(R.id.line, 5);
        viewIdMap.put(R.id.ok_button, 6);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no field change is ever reported.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returns true for every variable id without storing the value.
        return true;
    }

    public MessageDialogBinding(DataBindingComponent component, View root, View contentView, TextView firstText, TextView secondText) {
        super(component, root, contentView, firstText, secondText);
    }
}
