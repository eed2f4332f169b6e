/*
 * Abstract binding base for a card that combines a Lottie animation with an icon, title, subtitle,
 * badge text and action button. It carries an AnimationModel variable for a subclass to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.viewmodel.AnimationModel;

public abstract class LottieCardBinding extends ViewDataBinding {
    public final AppCompatButton actionButton;
    public AnimationModel animationModel;
    public final LottieAnimationView animationView;
    public final TextView badgeText;
    public final AppCompatImageView iconImage;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Arguments map in order to button, title, subtitle, icon, animation and badge. The 4 is
     * passed unchanged to the ViewDataBinding constructor.
     */
    public LottieCardBinding(DataBindingComponent bindingComponent, View view, AppCompatButton appCompatButton, TextView textView, TextView textView2, AppCompatImageView appCompatImageView, LottieAnimationView lottieAnimationView, TextView textView3) {
        super(4, view, bindingComponent);
        this.actionButton = appCompatButton;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.iconImage = appCompatImageView;
        this.animationView = lottieAnimationView;
        this.badgeText = textView3;
    }
}
