/*
 * Abstract base holding a button, an icon and a label for a layout bound to a GroupIconState.
 * Subclasses perform the binding, and no observer slots are reserved.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.lighting.state.GroupIconState;

public abstract class ImageTextBindingBase extends ViewDataBinding {
    public final AppCompatButton button;
    public final AppCompatImageView iconView;
    public final TextView labelView;
    public GroupIconState viewModel;

    public ImageTextBindingBase(DataBindingComponent component, View view, AppCompatButton button, AppCompatImageView iconView, TextView labelView) {
        super(0, view, component);
        this.button = button;
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
