/*
 * Abstract base for a colour-picker layout: it holds three small icons, a preview image, the
 * ColorPickerView and a label, plus a view model field. The views arrive already located, so this
 * class only stores them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.colorpresets.ColorPickerModel;
import com.selravik.tradfri.lighting.colorpicker.ColorPickerView;

public abstract class ColorPickerBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leftIcon;
    @NonNull
    public final AppCompatImageView centerIcon;
    @NonNull
    public final AppCompatImageView rightIcon;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ColorPickerView colorPicker;
    @NonNull
    public final TextView labelText;

    /**
     * No setter exists in this class; the field stays null until it is assigned from outside.
     */
    public ColorPickerModel viewModel;

    public ColorPickerBinding(DataBindingComponent component, View root,
                                 AppCompatImageView leftIcon, AppCompatImageView centerIcon,
                                 AppCompatImageView rightIcon, ImageView previewImage,
                                 ColorPickerView colorPicker, TextView labelText) {
        // Passes 2 as the leading count argument to ViewDataBinding, where the other bindings here
        // pass 0 or 1.
        super(2, root, component);

        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;

        this.previewImage = previewImage;
        this.colorPicker = colorPicker;
        this.labelText = labelText;
    }
}
