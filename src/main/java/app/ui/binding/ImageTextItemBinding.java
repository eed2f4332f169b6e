/*
 * Shows a DisplayItem as an image and a label. setVariable() or setViewData() stores the item and
 * sets bit 0x1, and invalidateAll() sets 0x2. On the next pass, if either bit is set,
 * executeBindings() copies the item's image and text into the views. A null item passes null to
 * both views.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.display.DisplayItem;
import app.layout.CommonHelpers;

import com.selravik.tradfri.lighting.R;

public final class ImageTextItemBinding extends ImageTextBinding {
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    /**
     * The field starts at 0 and the constructor requests no rebind. The views keep their inflated
     * state until setViewData() or invalidateAll() runs.
     */
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.llMainLayout, 3);
    }

    public ImageTextItemBinding(final DataBindingComponent f, final View view, final ImageView imageView, final TextView textView) {
        super(f, view, imageView, textView);
    }

    @Override
    public final void setViewData(final DisplayItem viewData) {
        // Bit 0x1 marks new data. The id 3 passed to notifyPropertyChanged() matches the variable id setVariable() accepts.
        this.mViewData = viewData;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        // Storing the item and setting the bit come before the rebind request, so the pass that
        // follows sees the new item.
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared together under the lock. A bit set during the pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final DisplayItem viewData = this.mViewData;
        String text = null;
        Drawable drawable = null;
        Label_0151: {
            // Mask 0x3 covers new viewData (0x1) and invalidateAll() (0x2).
            if ((dirtyFlags & 0x3L) == 0x0L) {
                break Label_0151;
            }
            // For example, an item with text "Hall" and an image sets both locals. With a null
            // item both stay null.
            if (viewData != null) {
                final String s = viewData.text;
                drawable = viewData.image;
                text = s;
                break Label_0151;
            }
            text = null;
            drawable = null;
        }
        // The same mask guards the writes, so a pass with no bits set leaves both views as they
        // are.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.imageView.setImageDrawable(drawable);
            CommonHelpers.setTextIfChanged(this.textView, text);
            // The text also becomes the content description, but only when ViewDataBinding.getBuildSdkInt() is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.textView.setContentDescription(text);
            }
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
            // This replaces any pending 0x1. Both bits fall in mask 0x3, so the next pass rebinds
            // either way.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object o) {
        // Variable id 3 is the only one accepted. Other ids return false and leave mViewData
        // unchanged.
        if (3 == variableId) {
            this.setViewData((DisplayItem)o);
            return true;
        }
        return false;
    }
}
