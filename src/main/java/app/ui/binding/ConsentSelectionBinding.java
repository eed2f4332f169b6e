/*
 * Binds a layout that has views but no bound expressions. The radio group, the two radio buttons
 * with their descriptions, the show-more text and the divider are all handed to the base class by
 * the constructor. Dirty state is one bit that invalidateAll sets and executeBindings clears
 * without touching any view, so a pass only ends the pending state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class ConsentSelectionBinding extends RadioOptionsBinding {

    // Binding indices of the views that carry an id but no bound expression.
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    /**
     * Only ever 0 or 0x1 here: invalidateAll() sets 0x1 and executeBindings() resets it to 0.
     */
    public long dirtyFlags;

    static {
        // Slots 1 to 7 in the bindings array, one for each view identified only by its id.
        VIEW_ID_MAP.put(R.IdResources.consent_selection_group, 1);
        VIEW_ID_MAP.put(R.IdResources.yes_consent, 2);
        VIEW_ID_MAP.put(R.IdResources.yes_description, 3);
        VIEW_ID_MAP.put(R.IdResources.show_more_less_btn, 4);
        VIEW_ID_MAP.put(R.IdResources.no_consent, 5);
        VIEW_ID_MAP.put(R.IdResources.no_description, 6);
        VIEW_ID_MAP.put(R.IdResources.accessory_divider, 7);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing to bind, the pass only clears the bit that hasPendingBindings reports.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ConsentSelectionBinding(DataBindingComponent bindingComponent, View root, View accessoryDivider, RadioGroup consentSelectionGroup, RadioButton noConsent, TextView noDescription, TextView showMoreLessBtn, RadioButton yesConsent, TextView yesDescription) {
        super(bindingComponent, root, accessoryDivider, consentSelectionGroup, noConsent, noDescription, showMoreLessBtn, yesConsent, yesDescription);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field change is reported as unhandled.
        return false;
    }
}
