/*
 * Binding for a details text placed between two guidelines that binds no data. It accepts any
 * variable and reports no field changes, and a rebind only clears the flag set by invalidateAll().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/** Binding for a details text placed between two guidelines. */
public final class GuidelineDetailsBinding extends LabelBinding {
    /**
     * Maps the two guideline ids and the details text id to binding slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 1);
        sViewsWithIds.put(R.id.guideline_end, 2);
        sViewsWithIds.put(R.id.tvDetails, 3);
    }
    public long mDirtyFlags = 0;

    public GuidelineDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView detailsText) {
        super(bindingComponent, root, detailsText);
    }

    /**
     * Bit 1 is the only flag. executeBindings() clears it without touching any view, because nothing here is
     * bound.
     */
    @Override public final void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1;}
        requestRebind();
    }

    /**
     * True from invalidateAll() until executeBindings() next runs.
     */
    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    /**
     * Returns true for every id and keeps nothing, so no variable ever reaches the view.
     */
    @Override public final boolean setVariable(int variableId, Object variable) { return true; }

    @Override public final void executeBindings() { synchronized (this) { mDirtyFlags = 0;} }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
