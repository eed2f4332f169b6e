/*
 * Holds the views of a card as public final fields for data binding: an IndicatorSeekbar, a frame,
 * an action button, a container and title, subtitle and value texts. The constructor only stores
 * each argument and passes 0, the root and the component to the base class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public abstract class IndicatorCardBinding extends ViewDataBinding {
    public final CardView cardView;
    public final IndicatorSeekbar seekbar;
    public final FrameLayout frame;
    public final TextView titleText;
    public final ImageButton actionButton;
    public final LinearLayout container;
    public final TextView subtitleText;
    public final TextView valueText;

    public IndicatorCardBinding(DataBindingComponent bindingComponent, View root, CardView cardView, IndicatorSeekbar seekbar, FrameLayout frame, TextView titleText, ImageButton actionButton, LinearLayout container, TextView subtitleText, TextView valueText) {
        super(0, root, bindingComponent);
        this.cardView = cardView;
        this.seekbar = seekbar;
        this.frame = frame;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.container = container;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
