/*
 * Abstract base that holds a button, an image, a Lottie animation view and a text view as final
 * fields fixed at construction. It also offers a public GenericFilterViewModel slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.filter.viewmodel.GenericFilterViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimatedTileBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final AppCompatButton button;
    public final AppCompatImageView imageView;
    public final LottieAnimationView animationView;
    public final TextView textView;

    /**
     * The constructor does not set this, so it stays null until assigned elsewhere.
     */
    public GenericFilterViewModel mViewModel;

    /**
     * Views are stored as passed, and none is checked for null.
     */
    public AnimatedTileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, AppCompatButton button, AppCompatImageView imageView, LottieAnimationView animationView, TextView textView) {
        super(0, root, bindingComponent);
        this.button = button;
        this.imageView = imageView;
        this.animationView = animationView;
        this.textView = textView;
    }
}
