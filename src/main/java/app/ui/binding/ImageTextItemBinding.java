package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.f;
import androidx.databinding.y_2;

import app.display.DisplayItem;
import app.layout.CommonHelpers;

import com.selravik.tradfri.lighting.R;

public final class ImageTextItemBinding extends ImageTextBinding {
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.llMainLayout, 3);
    }

    public ImageTextItemBinding(final f f, final View view, final ImageView imageView, final TextView textView) {
        super(f, view, imageView, textView);
    }

    @Override
    public final void setViewData(final DisplayItem viewData) {
        // Bit 0x1 marks new data. The id 3 passed to f() matches the variable id w() accepts.
        this.viewData = viewData;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.f(3);
        this.r();
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final DisplayItem viewData = this.viewData;
        String text = null;
        Drawable drawable = null;
        Label_0151: {
            // Mask 0x3 covers new viewData (0x1) and m() (0x2).
            if ((dirtyFlags & 0x3L) == 0x0L) {
                break Label_0151;
            }
            if (viewData != null) {
                final String s = viewData.text;
                drawable = viewData.drawable;
                text = s;
                break Label_0151;
            }
            // A null viewData clears both the image and the text instead of leaving the previous
            // item's content.
            text = null;
            drawable = null;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.imageView.setImageDrawable(drawable);
            CommonHelpers.setTextIfChanged(this.textView, text);
            // The text also becomes the content description, but only when y_2.w is at least 4.
            if (y_2.w >= 4) {
                this.textView.setContentDescription(text);
            }
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        this.r();
    }

    @Override
    public final boolean p(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }

    @Override
    public final boolean w(final int variableId, final Object o) {
        // Id 3 goes through setViewData so the flag and notify steps stay in one place.
        if (3 == variableId) {
            this.setViewData((DisplayItem)o);
            return true;
        }
        return false;
    }
}
