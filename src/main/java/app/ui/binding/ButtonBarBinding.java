/*
 * Keeps the three buttons, panel, caption, icon and footer of a button bar layout as final fields
 * for data binding, plus a PairingViewModel slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.PairingViewModel;

public abstract class ButtonBarBinding extends ViewDataBinding {
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton tertiaryButton;
    public final RelativeLayout panel;
    public final TextView captionText;

    public final AppCompatImageView icon;

    public final TextView footerText;
    /**
     * Starts null because the constructor does not set it, so code reading it must handle the
     * unbound case.
     */
    public PairingViewModel viewModel;

    public ButtonBarBinding(DataBindingComponent bindingComponent, View root, AppCompatButton primaryButton, AppCompatButton secondaryButton, AppCompatButton tertiaryButton, RelativeLayout panel, TextView captionText, AppCompatImageView imageView, TextView footerText) {
        super(3, root, bindingComponent);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.panel = panel;
        this.captionText = captionText;
        // The imageView argument is stored under the name icon.
        this.icon = imageView;
        this.footerText = footerText;
    }

}
