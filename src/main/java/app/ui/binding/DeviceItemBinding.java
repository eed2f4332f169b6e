/*
 * Holds a device row's two icons, row layout and four text views for data binding, and binds a
 * SmartTaskViewModel through the abstract setItemModel, which setViewModel forwards to unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.state.SmartTaskViewModel;

public abstract class DeviceItemBinding extends ViewDataBinding {
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final LinearLayout row;
    public final TextView nameText;
    public final TextView statusText;
    public final TextView detailText;
    public final TextView extraText;
    /**
     * Public slot for the bound model; the constructor leaves it null.
     */
    public SmartTaskViewModel model;

    // The views under the names this layout's binding uses.
    public final LinearLayout contentLayout;

    public DeviceItemBinding(DataBindingComponent bindingComponent, View root, ImageView iconLeft, ImageView iconRight, LinearLayout row, TextView nameText, TextView statusText, TextView detailText, TextView extraText) {
        super(0, root, bindingComponent);
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.row = row;
        this.nameText = nameText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.extraText = extraText;
        // contentLayout is the same LinearLayout object as row, not a second view.
        this.contentLayout = row;
    }

    /**
     * Subclasses decide how the model reaches the views; both setter names end up here.
     */
    public abstract void setItemModel(SmartTaskViewModel viewModel);

    /** The timer's header row takes its model under this name (CreateTimerBinding). */
    public void setViewModel(SmartTaskViewModel viewModel) {
        setItemModel(viewModel);
    }

}
