/*
 * Abstract binding for a picker row built around a TempSeekBar. It keeps the icon, three
 * AppCompatImageView buttons, the seek bar and three TextViews as public final fields. A
 * TempPickerViewModel is held in viewModel for a subclass to set and read, and the constructor
 * passes 1, the root and the component to the base binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selravik.tradfri.lighting.temppicker.TempSeekBar;

import app.colorpresets.TempPickerViewModel;

public abstract class TempPickerBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final ImageView iconView;
    public final AppCompatImageView decreaseButton;
    public final AppCompatImageView increaseButton;
    public final AppCompatImageView resetButton;
    public final TextView subtitleText;
    public final TempSeekBar tempSeekBar;
    public final TextView titleText;
    public final TextView valueText;
    public TempPickerViewModel viewModel;

    public TempPickerBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
                                 final View root_,
                                 final ImageView iconView_,
                                 final AppCompatImageView decreaseButton_,
                                 final AppCompatImageView increaseButton_,
                                 final AppCompatImageView resetButton_,
                                 final TempSeekBar tempSeekBar_,
                                 final TextView titleText_, final TextView subtitleText_, final TextView valueText_) {
        // Arguments arrive as icon, decrease, increase, reset, seek bar, title, subtitle and
        // value, which differs from the field declaration order; TempPickerBinding passes them in
        // exactly this order.
        super(1, root_, bindingComponent);
        iconView = iconView_;
        decreaseButton = decreaseButton_;
        increaseButton = increaseButton_;
        resetButton = resetButton_;
        tempSeekBar = tempSeekBar_;
        titleText = titleText_;
        subtitleText = subtitleText_;
        valueText = valueText_;
    }


}
