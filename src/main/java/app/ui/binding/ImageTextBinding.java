/*
 * Holds an image view and a text view, plus a DisplayItem field that starts as null and that
 * subclasses fill through setViewData; both views are final and fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.display.DisplayItem;

public abstract class ImageTextBinding extends ViewDataBinding {
    public static final int sBindingVersion = 0;
    public DisplayItem mViewData;
    public final ImageView imageView;
    public final TextView textView;

    public ImageTextBinding(DataBindingComponent _bindingComponent, View _root, ImageView imageView, TextView textView) {
        super(0, _root, _bindingComponent);
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setViewData(DisplayItem viewData);

}
