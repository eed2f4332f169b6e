/*
 * Concrete binding for an error dialog layout that binds no data, so its dirty flags only record
 * whether a rebind was asked for. invalidateAll() sets a flag and requests a rebind,
 * executeBindings() clears the flag, and hasPendingBindings() reports whether it is still set.
 * viewIdMap assigns slots to nine dialog views, from the image through the retry text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class ErrorDialogBinding extends ItemInfoBaseBinding {
    /**
     * Keys are layout view ids and values are their slot numbers, 1 to 9.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.dialog_image_view, 1);
        viewIdMap.put(R.id.header_text, 2);
        viewIdMap.put(R.id.secondary_text, 3);
        viewIdMap.put(R.id.divider_line, 4);
        viewIdMap.put(R.id.ok_button, 5);
        viewIdMap.put(R.id.ll_exit, 6);
        viewIdMap.put(R.id.text_cancel, 7);
        viewIdMap.put(R.id.ll_retry, 8);
        viewIdMap.put(R.id.text_try_again, 9);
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
        return false;
    }

    /**
     * Accepts any variable id and returns true without storing the value, so every setVariable
     * call reports success.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    public ErrorDialogBinding(View root, View contentView, TextView firstText, TextView secondText, TextView thirdText,
            TextView fourthText, DataBindingComponent component) {
        super(root, contentView, firstText, secondText, thirdText, fourthText, component);
    }
}
