package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.f;
import androidx.databinding.y_2;

import instructions.InstructionItem;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class DualTextBindingBase extends y_2 {

    /**
     * Holds a title and a subtitle TextView for an InstructionItem; both views are final, while
     * the view model field can be reassigned.
     */
    public DualTextBindingBase(f bindingComponent, View root, TextView titleText, TextView subtitleText) {
        super(0, root, bindingComponent);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    // members
    // view holders
    public final TextView titleText;
    public final TextView subtitleText;

    // view model
    public InstructionItem viewModel;
}
