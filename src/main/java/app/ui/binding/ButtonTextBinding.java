package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.f;
import androidx.databinding.y_2;

import app.belbelix.BelbeLixViewModel;

/**
 * Holds an action button and message text. viewModel has no setter in this class.
 */
public abstract class ButtonTextBinding extends y_2 {
    public final AppCompatButton actionButton;
    public final TextView messageView;
    public BelbeLixViewModel viewModel;


    public ButtonTextBinding(f component, View root, AppCompatButton button, TextView message) {
        super(4, root, component);
        this.actionButton = button;
        this.messageView = message;
    }
}
