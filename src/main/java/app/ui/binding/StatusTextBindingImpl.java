/*
 * Concrete binding for a status dialog layout with a header, detail text, divider and cancel and
 * ok buttons. It binds no variables, so its cycle is only setting and clearing one dirty bit.
 * viewIds lets the views be found by id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class StatusTextBindingImpl extends StatusTextBinding {

    /**
     * Resource ids of the header, detail, divider, cancel and ok views map to binding indices 1 to
     * 5.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.header_text, 1);
        viewIds.put(R.id.detail_text, 2);
        viewIds.put(R.id.divider, 3);
        viewIds.put(R.id.cancel_button, 4);
        viewIds.put(R.id.ok_button, 5);
    }

    public long dirtyFlags;

    public StatusTextBindingImpl(@NonNull View root, @NonNull View divider,
                                 @NonNull TextView cancelButton, @NonNull TextView detailText,
                                 @NonNull TextView headerText, @NonNull TextView okButton,
                                 DataBindingComponent component) {
        // The views are handed to StatusTextBinding in the order divider, cancel, detail, header,
        // ok, which differs from the viewIds order.
        super(root, divider, cancelButton, detailText, headerText, okButton, component);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no views to update, clearing the bit ends the pass.
            dirtyFlags = 0L;
            return;
        }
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
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
