/*
 * Binding for a layout with one title text and no variables: invalidateAll sets one dirty bit and
 * executeBindings only clears it, so this class never writes the text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public final class SingleTextBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * 0 when clean; invalidateAll sets it to 0x1.
     */
    public long dirtyFlags;
    // views
    @NonNull
    public final TextView titleText;

    /**
     * The view comes in already found; unlike AccessoryGroupItemBinding, no invalidateAll runs at
     * construction.
     */
    public SingleTextBinding(DataBindingComponent bindingComponent, @NonNull View root, TextView titleText) {
        super(0, root, bindingComponent);
        this.titleText = titleText;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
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

    /**
     * Accepts any variable id and ignores the value, returning true.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
