/*
 * Abstract base for list rows that have an icon, a progress bar, a root view, and name and status
 * texts. It holds an AccessorySelection item that subclasses set through setItem() and bind into
 * those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model3.AccessorySelection;

public abstract class ProgressItemBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final View rootView;
    public final TextView nameView;
    public final TextView statusView;
    public AccessorySelection item;


    public ProgressItemBinding(DataBindingComponent component, View root, ImageView icon, ProgressBar progress, View rootLayout, TextView name, TextView status) {
        super(0, root, component);
        this.iconView = icon;
        this.progressBar = progress;
        this.rootView = rootLayout;
        this.nameView = name;
        this.statusView = status;
    }

    /**
     * FoundLightBinding implements this by storing the item, setting dirty bit 2 and requesting a
     * rebind.
     */
    public abstract void setItem(AccessorySelection item);
}
