/*
 * Holds the action button and a DialogViewModel slot for subclasses; the constructor passes 0, the
 * root and the component to ViewDataBinding and only stores the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.DialogViewModel;

public abstract class ButtonBaseBinding extends ViewDataBinding {

    // views
    public final AppCompatButton actionButton;
    // variables
    public DialogViewModel mViewModel;

    public ButtonBaseBinding(DataBindingComponent bindingComponent, View root
            , AppCompatButton actionButton
    ) {
        super(0, root, bindingComponent);
        this.actionButton = actionButton;
    }
}
