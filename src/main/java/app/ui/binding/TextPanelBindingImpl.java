/*
 * Passes six views unchanged to TextPanelBinding: an image, a divider and four text views used as
 * header, detail, cancel and ok. It keeps one dirty bit, which hasPendingBindings() reports until
 * the next bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/**
 * Binding with no variables and no observed fields. Only bit 0 exists: invalidateAll() sets it and executeBindings() clears
 * it without writing any view.
 */
public final class TextPanelBindingImpl extends TextPanelBinding {

    /**
     * Maps six layout ids to slots 1 to 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img, 1);
        sViewsWithIds.put(R.id.header_text, 2);
        sViewsWithIds.put(R.id.detail_text, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
        sViewsWithIds.put(R.id.ok_button, 6);
    }
    /**
     * Stays 0 until invalidateAll() runs, because the constructor does not call it.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Returns true for any id and keeps nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
            return true;
    }

    /**
     * Four parameters are TextView, so they must stay in the superclass's order; swapping two
     * still compiles but exchanges the buttons or texts.
     */
    public TextPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView cancelButton,
            TextView detailText, View divider, TextView headerText, ImageView img, TextView okButton) {
        super(bindingComponent, root, cancelButton, detailText, divider, headerText, img, okButton);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
