/*
 * Holds the views of a form row built around an AppCompatEditText: a button, a frame layout, a
 * label, a plain image and three AppCompat icons. It also holds a DeviceNameViewModel slot for a
 * subclass to bind. The views are final and fixed by the constructor, so only the view model can
 * change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.DeviceNameViewModel;

public abstract class EditTextFormBinding extends ViewDataBinding {
    // variables
    public DeviceNameViewModel viewModel;

    public final AppCompatButton button;
    public final AppCompatEditText editText;
    public final FrameLayout layout;
    public final AppCompatImageView iconStart;
    public final AppCompatImageView iconEnd;
    public final ImageView imageView;
    public final AppCompatImageView iconClear;
    public final TextView label;

    public EditTextFormBinding(DataBindingComponent _bindingComponent, View _root, AppCompatButton button,
                                  AppCompatEditText editText, FrameLayout layout, AppCompatImageView iconStart,
                                  AppCompatImageView iconEnd, ImageView imageView, AppCompatImageView iconClear, TextView label) {
        // This holder passes 7 as the first base-constructor argument, more than any other holder
        // here.
        super(7, _root, _bindingComponent);
        this.button = button;
        this.editText = editText;
        this.layout = layout;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.imageView = imageView;
        this.iconClear = iconClear;
        this.label = label;
    }

}
