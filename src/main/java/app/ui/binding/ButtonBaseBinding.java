package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.f;
import androidx.databinding.y_2;

import app.pairing4.DialogViewModel;

/**
 * Base with one action button and a DialogViewModel field. mViewModel is null until a subclass
 * sets it.
 */
public abstract class ButtonBaseBinding extends y_2 {

    // views
    public final AppCompatButton actionButton;
    // variables
    public DialogViewModel mViewModel;

    public ButtonBaseBinding(f bindingComponent, View root
            , AppCompatButton actionButton
    ) {
        super(0, root, bindingComponent);
        this.actionButton = actionButton;
    }
}
