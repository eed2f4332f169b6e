/*
 * Holds a layout's ImageView, ComposeView and LottieAnimationView as final fields for subclasses.
 * It declares no bound variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieComposeBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final ComposeView composeView;
    public final LottieAnimationView lottieView;

    public LottieComposeBinding(DataBindingComponent bindingComponent, View root, ComposeView view, LottieAnimationView view2, ImageView imageView) {
        // With 0 local fields, ViewDataBinding tracks no observables for this layout.
        super(0, root, bindingComponent);

        this.composeView = view;
        this.lottieView = view2;
        this.imageView = imageView;
    }
}
