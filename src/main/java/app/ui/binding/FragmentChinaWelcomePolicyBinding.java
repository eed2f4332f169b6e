package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/** Abstract binding for a row with a button and two texts. */
public abstract class FragmentChinaWelcomePolicyBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final AppCompatButton actionButton;
    public final TextView titleText;
    public final TextView subtitleText;
    /** The same views under the names the welcome screen uses. */
    public final AppCompatButton btViewPrivacyPolicy;
    public final TextView tvThanks;
    public final TextView tvWellcomeSubText;

    /**
     * Both texts are TextView, so title and subtitle are matched by position only.
     */
    public FragmentChinaWelcomePolicyBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, AppCompatButton actionButton,
            TextView titleText, TextView subtitleText) {
        super(0, rootView, bindingComponent);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.btViewPrivacyPolicy = actionButton;
        this.tvThanks = titleText;
        this.tvWellcomeSubText = subtitleText;
    }
}
