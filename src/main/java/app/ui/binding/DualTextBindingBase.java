/*
 * Abstract data-binding base for a layout with a title and a subtitle TextView, shown for a
 * FilterInstructionViewModel held in viewModel; subclasses supply the binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.filter.viewmodel.FilterInstructionViewModel;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class DualTextBindingBase extends com.selravik.tradfri.lighting.ViewDataBinding {

    /**
     * Both views are stored as given, and viewModel starts null.
     */
    public DualTextBindingBase(DataBindingComponent bindingComponent, View root, TextView titleText, TextView subtitleText) {
        super(0, root, bindingComponent);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    // members
    // view holders
    public final TextView titleText;
    public final TextView subtitleText;

    // view model
    public FilterInstructionViewModel viewModel;
}
