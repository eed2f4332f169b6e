/*
 * Abstract binding base for an info card row. It holds title, subtitle, value, icon, arrow,
 * divider and root layout views, plus a SearchState model and an AddDeviceFragment view state as
 * data variables. Subclasses implement setViewState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model.SearchState;
import app.pairing.AddDeviceFragment;

public abstract class InfoCardBinding extends ViewDataBinding {
    public static final int STATE_NONE = 0;
    public final ImageView arrowImage;
    public SearchState bindingModel;
    public final View dividerView;
    public final ImageView iconImage;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    public AddDeviceFragment viewState;
    public final TextView valueText;

    /**
     * Views arrive in a fixed argument order: title, subtitle, icon, arrow, value, root, divider.
     * A subclass must match this order when calling the constructor.
     */
    public InfoCardBinding(DataBindingComponent bindingComponent, View view, TextView textView, TextView textView2, ImageView imageView, ImageView imageView2, TextView textView3, ConstraintLayout constraintLayout, View view2) {
        super(0, view, bindingComponent);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.iconImage = imageView;
        this.arrowImage = imageView2;
        this.valueText = textView3;
        this.rootLayout = constraintLayout;
        this.dividerView = view2;
    }

    public abstract void setViewState(AddDeviceFragment addDeviceFragment);
}
