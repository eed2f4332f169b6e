/*
 * Abstract binding for a list row that shows an icon, a Lottie animation, a title and a subtitle
 * inside a LinearLayout, plus a DeviceModel variable that subclasses supply through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model3.DeviceModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimatedItemBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_ID = 0;
    /**
     * The constructor leaves this null; setViewModel in a subclass is the declared way to fill it,
     * so readers must allow for null.
     */
    public DeviceModel viewModel;
    public final AppCompatImageView icon;
    public final LottieAnimationView animation;
    public final TextView titleText;
    public final LinearLayout container;
    public final TextView subtitleText;

    public AnimatedItemBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView icon, LottieAnimationView animation, TextView titleText, LinearLayout container, TextView subtitleText) {
        super(dataBindingComponent, view, 0);
        this.icon = icon;
        this.animation = animation;
        this.titleText = titleText;
        this.container = container;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(DeviceModel deviceModel);
}
