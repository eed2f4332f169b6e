/*
 * Binding for a layout that hosts a ComposeView between two guidelines, with the ComposeView
 * handed to the superclass. It has no variables or observed fields, so a binding pass only clears
 * its dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class ComposeGuidelineBinding extends ComposeViewBinding {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // members
    // other
    public long dirtyFlags;

    // constants
    static {
        // The two guidelines and the ComposeView are mapped by id to indexes 1 to 3.
        viewIdMap.put(R.id.guideline_start, 1);
        viewIdMap.put(R.id.guideline_end, 2);
        viewIdMap.put(R.id.composeView, 3);
    }

    // init layout
    public ComposeGuidelineBinding(DataBindingComponent bindingComponent, View root, ComposeView composeView) {
        super(bindingComponent, root, composeView);
    }

    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings() true until the next executeBindings() clears it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {
        // Any variable id is reported as handled, and nothing is stored.
        return true;
    }
}
