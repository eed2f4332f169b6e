/*
 * Abstract binding for a slider screen. It holds a button, card, range seekbar, icon, container
 * and scroll view as final fields, plus a nullable FilterSliderViewModel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import app.filter.viewmodel.FilterSliderViewModel;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public abstract class RangeSeekbarBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final CardView card;
    @NonNull
    public final IndicatorSeekbar rangeSeekbar;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ScrollView scrollView;
    @Nullable
    public FilterSliderViewModel viewModel;

    // The views under the names this layout's binding uses.
    public final AppCompatButton flushButton;
    public final AppCompatImageView batteryStatus;

    public RangeSeekbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , AppCompatButton button, CardView card, IndicatorSeekbar rangeSeekbar
            , AppCompatImageView icon, RelativeLayout container, ScrollView scrollView) {
        // The 2 is the local field count, which is the number of observable slots subclasses can
        // register.
        super(2, root, bindingComponent);
        this.button = button;
        this.card = card;
        this.rangeSeekbar = rangeSeekbar;
        this.icon = icon;
        this.container = container;
        this.scrollView = scrollView;
        // flushButton and batteryStatus point at the same objects as button and icon, so either
        // name reaches the same view.
        this.flushButton = button;
        this.batteryStatus = icon;
    }
}
