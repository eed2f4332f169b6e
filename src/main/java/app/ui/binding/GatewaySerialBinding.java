/*
 * A binding for a layout whose views take no data. Its single flag bit records only that
 * invalidateAll() asked for a rebind, and executeBindings() clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

/**
 * The views in slots 1 to 11 are only mapped. No variable feeds them, so executeBindings() just clears the
 * flags.
 */
public final class GatewaySerialBinding extends BindingBase {
    /**
     * The ids map to slots 1 to 11; nothing in this class reads the slots back.
     */
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    /**
     * The field starts at 0 and only invalidateAll() sets it, to 1. As a result
     * hasPendingBindings() stays false until invalidateAll() runs.
     */
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.guideline_start, 1);
        VIEW_INDICES.put(R.id.guideline_end, 2);
        VIEW_INDICES.put(R.id.mainLayout, 3);
        VIEW_INDICES.put(R.id.typeInSerialParentLayout, 4);
        VIEW_INDICES.put(R.id.headerText, 5);
        VIEW_INDICES.put(R.id.serialNumberInstructions, 6);
        VIEW_INDICES.put(R.id.editTextLayout, 7);
        VIEW_INDICES.put(R.id.inputGatewayUid, 8);
        VIEW_INDICES.put(R.id.errorTextSerialNumber, 9);
        VIEW_INDICES.put(R.id.button, 10);
        VIEW_INDICES.put(R.id.spinnerParentLayout, 11);
    }

    public GatewaySerialBinding(final int n, final View view, final Object o) {
        // The arguments go straight to BindingBase. The constructor neither maps views nor calls
        // invalidateAll(), so the flags start clear.
        super(n, view, o);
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
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object o) {
        // Every variable id is reported as handled and the value is ignored, so callers get true
        // for any id and any object.
        return true;
    }
}
