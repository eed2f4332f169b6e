/*
 * Binds a DeviceMultiViewModel to a row holding an icon and a label. setCardInfo, or setVariable
 * with id 21, stores the model and sets bit 0x1, and invalidateAll() sets bit 0x2.
 * executeBindings() takes and clears the flags under the lock, then redraws both views when either
 * bit is set. The constructor does not call invalidateAll(), so nothing is drawn until a card is
 * set or a rebind is forced.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.LightingUtils;
import app.model3.DeviceMultiViewModel;
import app.util.AppUtils;

public final class ItemIconBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public static final int EMPTY_FLAGS;
    /**
     * Starts at 0. setCardInfo sets 0x1 and invalidateAll() sets 0x2.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    public DeviceMultiViewModel mCardInfo;

    static {
        EMPTY_FLAGS = 0;
    }

    public ItemIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ImageView icon, LinearLayout container, TextView label) {
        super(0, root, bindingComponent);
        this.icon = icon;
        this.container = container;
        this.label = label;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardInfoDescription = 0;
        DeviceMultiViewModel cardInfo = mCardInfo;

        // Both bits lead to the same full re-read, because one variable feeds every view.
        if ((dirtyFlags & 0x3L) != 0) {
                if (cardInfo != null) {
                    // read cardInfo.description
                    cardInfoDescription = cardInfo.description;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            View iconView = this.icon;
            // The card's image value goes through LightingUtils.getDrawable with the icon's
            // context to become the background. With no card, the background is cleared to null.
            iconView.setBackground(cardInfo != null ? LightingUtils.getDrawable(iconView.getContext(), cardInfo.image) : null);
            AppUtils.setLabelContentDescription(this.icon, cardInfo);
            // description is an int, so TextView.setText(int) treats it as a string resource id
            // rather than literal text.
            this.label.setText(cardInfoDescription);
            AppUtils.setLabelContentDescription(this.label, cardInfo);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 21 is accepted. Any other id returns false, which tells the caller the variable
        // was not taken.
        switch (variableId) {
            case 21:
                setCardInfo((DeviceMultiViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    /**
     * Sets bit 0x1 under the lock, because executeBindings() takes and clears the flags under the same lock.
     */
    public final void setCardInfo(@Nullable DeviceMultiViewModel cardInfo) {
        this.mCardInfo = cardInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    // flag mapping
    //   flag 0 (0x1L): cardInfo
    //   flag 1 (0x2L): null
    // flag mapping end
}
