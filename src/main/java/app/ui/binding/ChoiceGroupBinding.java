/*
 * Holds the confirm button, the two panels and the radio group of a choice layout, plus the
 * accessory view model that a subclass binds to them. The views are fixed at construction, and the
 * view model field is set later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.lights.AccessoryViewModel;

/** Abstract binding for a radio group of choices with a confirm button. */
public abstract class ChoiceGroupBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final Button confirmButton;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final RadioGroup choiceGroup;
    public AccessoryViewModel viewModel;

    public ChoiceGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Button confirmButton,
            LinearLayout leftPanel, LinearLayout rightPanel, RadioGroup choiceGroup) {
        // Passes 2 in the first argument, the position MaxTimerBinding fills with its
        // localFieldCount.
        super(2, root, bindingComponent);
        this.confirmButton = confirmButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.choiceGroup = choiceGroup;
    }
}
