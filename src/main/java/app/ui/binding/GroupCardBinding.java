/*
 * Binds a group card whose views are handed to IndicatorCardBinding, keeping only the dirty-flag
 * bookkeeping the data binding framework expects. invalidateAll sets the single flag and asks for
 * a rebind, hasPendingBindings reports it, and executeBindings resets it. All three touch the flag
 * under the binding's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

/**
 * Declares no variables. executeBindings() only clears flags, so this binding writes nothing to the card's
 * views.
 */
public final class GroupCardBinding extends IndicatorCardBinding {
    /**
     * Maps each card view id to its slot in the bindings array, using slots 1 through 8.
     */
    public static final SparseIntArray idMap;
    /**
     * Nonzero means a rebind is pending.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        sparseIntArray.put(R.IdResources.group_name, 1);
        sparseIntArray.put(R.IdResources.cv, 2);
        sparseIntArray.put(R.IdResources.tv_master_card_auto_mode, 3);
        sparseIntArray.put(R.IdResources.slider_layout, 4);
        sparseIntArray.put(R.IdResources.groupOnOffButton, 5);
        sparseIntArray.put(R.IdResources.dynamic_seek_bar, 6);
        sparseIntArray.put(R.IdResources.fl_device_count, 7);
        sparseIntArray.put(R.IdResources.tv_accessory_count, 8);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // Clearing alone is enough because no expression reads the flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Flag 1 is the only flag used. hasPendingBindings() reports it until the next executeBindings() clears it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Every variable id is reported as handled and the value is dropped, because there is no
        // variable to hold it.
        return true;
    }

    /**
     * Hands all views to the parent in the same order. No tags are cleared and invalidateAll is
     * not called here, so the flags stay 0 until a caller invalidates.
     */
    public GroupCardBinding(DataBindingComponent bindingComponent, View view, CardView cardView, IndicatorSeekbar indicatorSeekbar, FrameLayout frameLayout, TextView textView, ImageButton imageButton, LinearLayout linearLayout, TextView textView2, TextView textView3) {
        super(bindingComponent, view, cardView, indicatorSeekbar, frameLayout, textView, imageButton, linearLayout, textView2, textView3);
    }
}
