/*
 * Base for a form binding that holds a save button, a name input, layout containers, four icons, a
 * list container and two texts, plus a scan view model for subclasses to bind. Every view is
 * stored once in the constructor and never changes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.pairing4.ScanViewModel;

/** Abstract binding for a form with a name input and a save button. */
public abstract class FormLayoutBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final AppCompatButton saveButton;
    public final AppCompatEditText nameInput;
    public final RelativeLayout root;
    public final FrameLayout container;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final AppCompatImageView icon4;
    public final LinearLayout listContainer;
    public final TextView title;
    public final TextView subtitle;
    public ScanViewModel viewModel;

    public FormLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton saveButton,
            AppCompatEditText nameInput, RelativeLayout container, FrameLayout accessoryName,
            AppCompatImageView rangeSeekbar, AppCompatImageView scanVisualProgress,
            AppCompatImageView icon3, AppCompatImageView icon4,
            LinearLayout listContainer, TextView title, TextView subtitle) {
        // Passes 5 first, the position MaxTimerBinding fills with localFieldCount.
        super(5, root, bindingComponent);
        this.saveButton = saveButton;
        this.nameInput = nameInput;
        // Fields take their parameters by position, not by name: container is stored as root,
        // accessoryName as container, and rangeSeekbar and scanVisualProgress as icon1 and icon2.
        // Callers must pass the views in this order.
        this.root = container;
        this.container = accessoryName;
        this.icon1 = rangeSeekbar;
        this.icon2 = scanVisualProgress;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.listContainer = listContainer;
        this.title = title;
        this.subtitle = subtitle;
    }
}
