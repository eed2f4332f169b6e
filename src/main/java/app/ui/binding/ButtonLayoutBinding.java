/*
 * Abstract binding that holds one layout's button, two icon views and constraint layout root, plus
 * a LightSettingsState item slot for subclasses to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.lighting.state.LightSettingsState;

public abstract class ButtonLayoutBinding extends ViewDataBinding {
    public final AppCompatButton actionButton;
    public final AppCompatImageView iconView;
    public final ConstraintLayout layoutRoot;
    public final AppCompatImageView closeIconView;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public LightSettingsState item;

    /**
     * Each view argument is stored exactly as given, with no null checks.
     */
    public ButtonLayoutBinding(DataBindingComponent component, View root, AppCompatButton button, AppCompatImageView icon, ConstraintLayout layout, AppCompatImageView closeIcon) {
        super(0, root, component);
        this.actionButton = button;
        this.iconView = icon;
        this.layoutRoot = layout;
        this.closeIconView = closeIcon;
    }
}
