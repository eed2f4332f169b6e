/*
 * Binds a dialog layout whose included child binding, held in holder, does the visible work.
 * setItem records dirty bit 2, and executeBindings hands the FilterLifeViewModel down to the child
 * whenever bit 2 or the full-refresh bit 4 is set. The child is then run through executeBindingsOn
 * on every pass, so its own pending changes are flushed in the same pass. Pending state, full
 * invalidation and the lifecycle owner are all forwarded to the child, so the pair behaves as one
 * binding.
 */
package app.ui.binding;


import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.colorpresets.FilterLifeViewModel;

import com.selravik.tradfri.lighting.R;

public final class AirSettingBinding extends ItemBindingBase {

    /**
     * Three binding slots: the view in slot 1 contains the included air_setting_home_layout, which
     * is bound at slot 2.
     */
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    public long mDirtyFlags;

    static {
        INCLUDES.setIncludes(1, new String[]{"air_setting_home_layout"}, new int[]{2}, new int[]{R.layout.air_setting_home_layout});
    }

    public AirSettingBinding(DataBindingComponent component, View view, DialogButtonsBinding dialogButtonsBinding) {
        super(component, view, dialogButtonsBinding);
    }

    @Override
    public final void setItem(FilterLifeViewModel item) {
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FilterLifeViewModel data = this.item;
        if ((j & 6) != 0) {
            this.holder.setViewModel(data);
        }
        // This runs even when j is 0, so changes pending only in the child are still applied.
        executeBindingsOn(this.holder);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts too, so a rebind is scheduled when only the child
        // changed.
        if (this.holder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.holder.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 maps to dirty bit 1; every other field and property id is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.holder.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (41 != variableId) {
            return false;
        }
        setItem((FilterLifeViewModel) value);
        return true;
    }
}
