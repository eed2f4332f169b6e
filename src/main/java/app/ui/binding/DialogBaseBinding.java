/*
 * Abstract base for a dialog with an included switch-row header binding and a LinearLayout
 * container, holding a SmartTaskViewModel under two field names. The superclass receives 1 as its
 * first argument, where the other bases here pass 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.state.SmartTaskViewModel;

public abstract class DialogBaseBinding extends ViewDataBinding {
    public static final int sNoneId = 0;

    // views
    public final SwitchRowBinding headerBinding;
    public final LinearLayout container;
    // variables
    public SmartTaskViewModel mViewModel;
    /** The model under the name the timer row's binding (TimerRowBinding) keeps it. */
    public SmartTaskViewModel viewModel;

    public DialogBaseBinding(DataBindingComponent bindingComponent, View root
            , SwitchRowBinding headerBinding
            , LinearLayout container
    ) {
        super(1, root, bindingComponent);
        this.headerBinding = headerBinding;
        this.container = container;
    }

    /**
     * Abstract, so each concrete subclass supplies it; the base itself never writes either
     * view-model field.
     */
    public abstract void setViewModel(SmartTaskViewModel ViewModel);
}
