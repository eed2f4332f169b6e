/*
 * Abstract base that holds a panel's views as final fields fixed at construction: two buttons, an
 * icon, a ConstraintLayout and a text view. It also offers a public DataViewModel slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lighting.state.DataViewModel;

public abstract class ActionPanelBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatImageView iconView;
    public final ConstraintLayout container;
    public final TextView textView;

    /**
     * Never set here; it stays null until some other code assigns it.
     */
    public DataViewModel mViewModel;

    /**
     * Stores each view exactly as given, with no null checks.
     */
    public ActionPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton primaryButton, AppCompatButton secondaryButton, AppCompatImageView iconView, ConstraintLayout container, TextView textView) {
        super(0, root, bindingComponent);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconView = iconView;
        this.container = container;
        this.textView = textView;
    }
}
