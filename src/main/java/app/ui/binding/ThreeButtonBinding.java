/*
 * Abstract binding for a layout with four buttons, three texts, a divider and a hint text, plus a
 * PrivacySettingsViewModel variable left for a subclass to set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.model2.PrivacySettingsViewModel;

public abstract class ThreeButtonBinding extends ViewDataBinding {

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public PrivacySettingsViewModel viewModel;

    public final AppCompatButton firstButton;
    public final TextView firstText;
    public final AppCompatButton secondButton;
    public final TextView secondText;
    public final AppCompatButton thirdButton;
    public final View divider;
    public final AppCompatButton fourthButton;
    public final TextView fourthText;
    /** The hint under the buttons, with its icon inline. */
    public final TextView changeSettingsText;

    public ThreeButtonBinding(DataBindingComponent dataBindingComponent, View view, AppCompatButton firstButton, TextView firstText, AppCompatButton secondButton, TextView secondText, AppCompatButton thirdButton, View divider, AppCompatButton fourthButton, TextView fourthText, TextView changeSettingsText) {
        // Passes 6 as the base's last argument, where the simpler bindings in this package pass 0.
        super(dataBindingComponent, view, 6);
        this.firstButton = firstButton;
        this.firstText = firstText;
        this.secondButton = secondButton;
        this.secondText = secondText;
        this.thirdButton = thirdButton;
        this.divider = divider;
        this.fourthButton = fourthButton;
        this.fourthText = fourthText;
        this.changeSettingsText = changeSettingsText;
    }
}
