/*
 * An abstract base binding that keeps a final ImageView and TextView taken from its constructor,
 * plus a public DeviceModel field that subclasses fill in through setViewModel().
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model3.DeviceModel;

public abstract class AdapterImageViewBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX = 0;
    public final ImageView imageView;
    public final TextView textView;
    public DeviceModel viewModel;

    public AdapterImageViewBinding(final DataBindingComponent f, final View view, final ImageView imageView, final TextView textView) {
        // The root view and the DataBindingComponent go to the base class together with 0, and the
        // two views are stored as given.
        super(0, view, f);
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Each concrete subclass supplies the body, so it decides how the new model is stored and
     * rebound.
     */
    public abstract void setViewModel(final DeviceModel viewModel);
}
