/*
 * Abstract binding for a message card with an image, two text lines, a button and a link, plus a
 * LoginViewModel variable that the subclass stores in setVariable and reads when a click arrives.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.LoginViewModel;

public abstract class ItemMessageBinding extends ViewDataBinding {
    /**
     * Assigned after construction, so it is null until a view model is set, and any click handling
     * must tolerate that.
     */
    public LoginViewModel viewModel;
    public final AppCompatImageView image;
    public final TextView message;
    public final TextView message2;
    public final AppCompatButton button;
    public final TextView linkText;

    public ItemMessageBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView image, TextView message, TextView message2, AppCompatButton button, TextView linkTextView) {
        super(dataBindingComponent, view, 0);
        this.image = image;
        this.message = message;
        this.message2 = message2;
        this.button = button;
        this.linkText = linkTextView;
    }
}
