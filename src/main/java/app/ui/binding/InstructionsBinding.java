/*
 * Shows a MessageInfo as two HTML-formatted texts: setViewData stores it and sets a dirty bit, and
 * executeBindings passes its two resource ids to AppUtils.setHtmlText. Bit 0x1 marks new view data
 * and 0x2 a full rebind. There are no observed fields, so onFieldChange always reports no change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.logfilter.MessageInfo;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

public final class InstructionsBinding extends TwoTextBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.IdResources.divider_view_instructions, 3);
    }

    public long mDirtyFlags;

    public InstructionsBinding(DataBindingComponent bindingComponent, View root, TextView firstText, TextView secondText) {
        super(bindingComponent, root, firstText, secondText);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 and the view-data bit 0x1 together make up the 0x3 mask that executeBindings
            // checks, so either one triggers an update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 30 is the binding variable id of the view data
        if (30 == variableId) {
            // A value of another type makes the cast throw ClassCastException; null is stored like
            // any other value.
            setViewData((MessageInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewData(MessageInfo ViewData) {
        this.mViewData = ViewData;
        synchronized (this) {
            // ORs rather than replaces, so a pending full-rebind bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewDataInstructionRes = 0;
        int viewDataFollowUpRes = 0;
        MessageInfo viewData = mViewData;

        if ((dirtyFlags & 0x3L) != 0) {
                // With null viewData both ids stay 0 and are still passed to setHtmlText.
                if (viewData != null) {
                    viewDataInstructionRes = viewData.instructionRes;
                    viewDataFollowUpRes = viewData.followUpRes;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // firstText receives followUpRes and secondText receives instructionRes.
            AppUtils.setHtmlText(this.firstText, viewDataFollowUpRes);
            AppUtils.setHtmlText(this.secondText, viewDataInstructionRes);
        }
    }
}
