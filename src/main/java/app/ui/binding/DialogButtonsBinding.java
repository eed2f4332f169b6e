/*
 * Abstract binding for a dialog with an icon, title, message, footer, two buttons and two toggle
 * buttons. The constructor fills these final fields from its arguments. The view model is a plain
 * public field, and setViewModel is left to subclasses, which decide how storing it leads to a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.colorpresets.FilterLifeViewModel;

public abstract class DialogButtonsBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    @NonNull
    public final AppCompatButton first;
    @NonNull
    public final AppCompatButton second;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView title;

    public FilterLifeViewModel mViewModel;

    public DialogButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , AppCompatButton first, AppCompatButton second, TextView title
            , TextView message, ImageView icon
            , ToggleButton firstToggle, ToggleButton secondToggle, TextView footer) {
        // The 2 sets the local field count, which is the number of observed-field slots subclasses
        // can register.
        super(2, root, bindingComponent);
        this.first = first;
        this.second = second;
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.footer = footer;
    }

    public abstract void setViewModel(@Nullable FilterLifeViewModel viewModel);

    @NonNull
    public final ToggleButton firstToggle;
    @NonNull
    public final ToggleButton secondToggle;
    @NonNull
    public final TextView footer;
}
