/*
 * Holds the inflated button and a ButtonAction variable for a layout whose subclass does the
 * binding, with no observer slots reserved.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.viewmodel.ButtonAction;

public abstract class ButtonBindingBase extends ViewDataBinding {
    public ButtonAction action;
    public final AppCompatButton button;

    public ButtonBindingBase(DataBindingComponent component, View view, AppCompatButton button) {
        super(0, view, component);
        this.button = button;
    }
}
