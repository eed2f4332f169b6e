/*
 * Abstract binding that holds one layout's button and message text view, plus a BelbeLixViewModel
 * slot that the constructor leaves null for subclasses or callers to set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.belbelix.BelbeLixViewModel;

public abstract class ButtonTextBinding extends ViewDataBinding {
    public final AppCompatButton actionButton;
    public final TextView messageView;
    public BelbeLixViewModel viewModel;


    public ButtonTextBinding(DataBindingComponent component, View root, AppCompatButton button, TextView message) {
        super(4, root, component);
        this.actionButton = button;
        this.messageView = message;
    }
}
