/*
 * Abstract binding for an action card. The constructor takes a container, an image, a title, a
 * subtitle and two buttons and keeps each one in a final field. Four of those views are kept a
 * second time under other names. The status and error models sit in public mutable fields for a
 * subclass to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model3.DeviceOnboardingErrorModel;
import app.pairing4.StatusViewModel;

public abstract class ActionCardBinding extends ViewDataBinding
{
    public StatusViewModel viewModel;
    public DeviceOnboardingErrorModel errorModel;
    public final RelativeLayout container;
    public final AppCompatImageView image;
    public final AppCompatButton primaryButton;
    public final AppCompatTextView subtitle;
    public final AppCompatButton secondaryButton;
    public final TextView title;
    
    // The views under the names this layout's binding uses.
    public final RelativeLayout rootLayout;
    public final AppCompatImageView deviceImage;
    public final TextView noteText;
    public final AppCompatTextView tertiaryActionText;

    /**
     * rootLayout, deviceImage, noteText and tertiaryActionText get the same objects as container,
     * image, title and subtitle. Each pair is therefore one view under two names, and a change
     * made through either name shows in both.
     */
    public ActionCardBinding(final DataBindingComponent f, final View view, final AppCompatButton primaryButton, final AppCompatButton secondaryButton, final RelativeLayout container, final AppCompatImageView image, final TextView title, final AppCompatTextView subtitle) {
        super(0, view, f);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.container = container;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.rootLayout = container;
        this.deviceImage = image;
        this.noteText = title;
        this.tertiaryActionText = subtitle;
    }
    
    /**
     * Left to the subclass; nothing in this class reads errorModel or viewModel.
     */
    public abstract void setErrorModel(DeviceOnboardingErrorModel errorModel);
}
