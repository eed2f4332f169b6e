/*
 * Shows a MessageInfo's warning resource as HTML in valueView. It sets the view's content
 * description from the item's message joined with "_value_note". setItem and invalidateAll feed
 * the dirty bits that executeBindings reads and clears under the lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.logfilter.MessageInfo;
import text.StringUtils;
import app.util.AppUtils;

public final class InstructionDividerBinding extends TextBindingBase
{
    /**
     * The divider view is found by id at slot 2, and this class itself never touches it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    
    static {
        sViewsWithIds.put(R.id.divider_view_instruction, 2);
    }

    /**
     * Variable id 30 (see setVariable()). Sets bit 1.
     */
    @Override
    public final void setItem(final MessageInfo item) {
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(30);
        this.requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        // Bits: 1 item, 2 full rebind from invalidateAll(). Mask 3 means either one triggers the update.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MessageInfo item = this.mItem;
        final long itemDirty = dirtyFlags & 3L;
        String description = null;
        int warningRes = 0;
        if (itemDirty != 0L) {
            // With a null item, warningRes stays 0 and the message stays null, and both are still
            // passed on below.
            if (item != null) {
                warningRes = item.warningRes;
                description = item.message;
            }
            // StringUtils.concat runs even for a null message, so the description is rebuilt in
            // every pass where the item is dirty.
            description = StringUtils.concat(description, "_value_note");
        }
        if (itemDirty != 0L) {
            // AppUtils.setHtmlText receives the resource id, not text, so the shown string comes
            // from resources rather than from the item's message.
            AppUtils.setHtmlText(this.valueView, warningRes);
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.valueView.setContentDescription(description);
            }
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing observable is registered, so only setItem and invalidateAll dirty this binding.
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        if (30 == variableId) {
            this.setItem((MessageInfo) variable);
            return true;
        }
        return false;
    }

    public InstructionDividerBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final TextView valueView) {
        super(bindingComponent, view, valueView);
    }

    // The item under the name this binding keeps it.
    public MessageInfo mItem;
}
