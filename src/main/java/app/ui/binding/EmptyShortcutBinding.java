/*
 * Passes an image, a RelativeLayout and a text view unchanged to ImageRowBinding and tracks one
 * dirty bit. invalidateAll() raises the bit and asks for a rebind, and hasPendingBindings()
 * reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/**
 * Binding with no variables and no observed fields. executeBindings() clears bit 0 and leaves the image, text
 * and layout untouched.
 */
public final class EmptyShortcutBinding extends ImageRowBinding {

    /**
     * Maps three layout ids to slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.empty_shortcut_img, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.tv_link, 3);
    }
    /**
     * Starts at 0 because the constructor never calls invalidateAll(), so a fresh instance reports
     * nothing pending.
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
                // Assigns 0x1 rather than OR-ing it in, because bit 0 is the only flag.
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

    public EmptyShortcutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ImageView emptyShortcutImg,
            RelativeLayout rootLayout, TextView text) {
        super(bindingComponent, root, emptyShortcutImg, rootLayout, text);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
