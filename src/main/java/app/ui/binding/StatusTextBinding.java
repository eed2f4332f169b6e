/*
 * Holds the views of a status text layout as final fields for a subclass to bind: a title, a
 * subtitle, primary and secondary texts, and a divider.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class StatusTextBinding extends ViewDataBinding {

    public final View divider;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView subtitleText;
    public final TextView titleText;

    public StatusTextBinding(View root,
                             View divider,
                             TextView titleText,
                             TextView subtitleText,
                             TextView primaryText,
                             TextView secondaryText,
                             DataBindingComponent bindingComponent) {
        // This constructor takes the binding component last, unlike the other bindings here, and
        // passes it on with 0 local fields.
        super(0, root, bindingComponent);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
