/*
 * Exposes one ImageView to subclasses such as GroupInfoBinding, which add the binding logic on top
 * of ViewDataBinding; the reference is final and set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class AbstractImageBinding extends ViewDataBinding {
    public static final int sBindingVersion = 0;
    public final ImageView imageView;

    public AbstractImageBinding(DataBindingComponent _bindingComponent, View _root, ImageView imageView) {
        super(0, _root, _bindingComponent);
        this.imageView = imageView;
    }
}
