package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.DisplayItem;
import app.layout.CommonHelpers;

/**
 * Binds a DisplayItem's name and image to the icon and title. Bit 0x1 marks a new item and bit 0x2
 * is the full-rebind bit that invalidateAll() sets.
 */
public final class ItemDrawableTextBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public static final int EMPTY_FLAGS;
    @NonNull
    public final ImageView icon;
    public long mDirtyFlags = -1;
    public DisplayItem mItem;
    @NonNull
    public final TextView title;

    static {
        EMPTY_FLAGS = 0;
    }

    public ItemDrawableTextBinding(@NonNull View root) {
        // The root holds three bound views: index 0 is the LinearLayout root, 1 the icon and 2 the
        // title.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 3, null, null));
    }

    private ItemDrawableTextBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.icon = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.icon.setTag(null);
        this.title.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public final void setItem(@Nullable DisplayItem item) {
        this.mItem = item;
        synchronized(this) {
            // The lock matters because executeBindings() reads and clears the same flags under this object's
            // monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemName = null;
        Drawable itemImage = null;
        DisplayItem item = mItem;

        // Mask 0x3 covers a new item and a full rebind. With a null item both values stay null, so
        // both views are cleared, not left as they were.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.text;
                    // read item.image
                    itemImage = item.image;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.icon.setImageDrawable(itemImage);
            CommonHelpers.setTextIfChanged(this.title, itemName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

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
            // This assigns rather than ORs. No pending change is lost, because 0x2 lies inside the
            // 0x3 mask that executeBindings() checks.
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 4 is the item. Any other id returns false, so the caller can tell the
            // variable was not taken.
            case 4 :
                setItem((DisplayItem) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
}
