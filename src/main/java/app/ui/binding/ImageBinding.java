/*
 * Abstract holder for a layout whose only bound view is an image, kept in icon for a concrete
 * binding to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {
    public final ImageView icon;

    public ImageBinding(DataBindingComponent component, View view, ImageView imageView) {
        super(0, view, component);
        this.icon = imageView;
    }
}
