package app.ui.binding;

import android.view.View;

import com.selravik.tradfri.lighting.ViewDataBinding;

import app.listener.BrightnessListener;

/**
 * Binding with no views of its own. It accepts variable 20 but keeps nothing from it.
 */
public final class ListItemBaseBinding extends ViewDataBinding {
    public static final int sNoneId = 0;

    /**
     * The field count and binding component are passed through unchanged, unlike the view bases
     * that fix the count at 0.
     */
    public ListItemBaseBinding(int localFieldCount, View root, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }

    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The cast throws ClassCastException for a value that is neither null nor a
        // BrightnessListener. Other ids return false.
        if (20 == variableId) {
            // accepted, but not bound to any view
            BrightnessListener listener = (BrightnessListener) variable;
            return true;
        }
        return false;
    }
    // nothing to bind, only clears the dirty flag
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
