/*
 * Binds a FilterLifeViewModel item into an included layout held as holder, a DialogButtonsBinding.
 * setItem, or setVariable with id 41, marks the item dirty and asks for a rebind. executeBindings
 * then hands the item to holder when needed and always runs holder's own pending bindings. Pending
 * state is the union of this binding's bits and holder's, and both invalidateAll and
 * setLifecycleOwner are forwarded to holder.
 */
package app.ui.binding;

import app.ui.binding.DialogButtonsBinding;

import android.view.View;

import app.colorpresets.FilterLifeViewModel;

import com.selravik.tradfri.lighting.R;

public final class AirSettingHomeBinding extends ItemBindingBase
{
    /**
     * Sized for two binding slots: view 0 holds the include, and the included layout is bound at
     * slot 1.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(2);
    public long mDirtyFlags;
    
    static {
        sIncludes.setIncludes(0, new String[] { "air_setting_home_layout" }, new int[] { 1 }, new int[] { R.layout.air_setting_home_layout });
    }

    @Override
    public final void setItem(final FilterLifeViewModel item) {
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(41);
        this.requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final FilterLifeViewModel item = this.item;
        // Mask 6 covers bit 2 (setItem) and bit 4 (invalidateAll). Bit 1, set when holder itself
        // changes, misses the mask, so that case skips setViewModel and only flushes holder below.
        if ((dirtyFlags & 6L) != 0L) {
            this.holder.setViewModel(item);
        }
        // Runs on every pass, whatever the bits, so holder's views follow its own changes.
        executeBindingsOn(this.holder);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.holder.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        // Also calls holder.invalidateAll(), so a full rebind reaches the included layout too.
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.holder.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is holder. A field id 0 change on it sets bit 1 and returns true, and anything
        // else returns false.
        if (localFieldId == 0) {
            final DialogButtonsBinding binding = (DialogButtonsBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final void setLifecycleOwner(final androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.holder.setLifecycleOwner(owner);
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        if (41 == variableId) {
            this.setItem((FilterLifeViewModel) variable);
            return true;
        }
        return false;
    }

    public AirSettingHomeBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final DialogButtonsBinding holder) {
        super(bindingComponent, view, holder);
    }
}
