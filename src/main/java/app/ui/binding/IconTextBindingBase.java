/*
 * Abstract data-binding base for a row with an icon and three TextViews, tied to a
 * SceneListViewModel in viewModel. It stores the views and leaves binding to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.SceneListViewModel;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class IconTextBindingBase extends ViewDataBinding {

    /**
     * Views are kept in argument order: icon, labelText, subtitleText, valueText; viewModel starts
     * null.
     */
    public IconTextBindingBase(DataBindingComponent bindingComponent, View root, AppCompatImageView icon, TextView labelText,
                               TextView subtitleText, TextView valueText) {

        super(1, root, bindingComponent);
        this.icon = icon;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    // members
    // view holders
    public final AppCompatImageView icon;

    public final TextView labelText;
    public final TextView subtitleText;
    public final TextView valueText;

    // view model
    public SceneListViewModel viewModel;
}
