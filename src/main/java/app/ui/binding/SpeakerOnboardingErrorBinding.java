/*
 * Holds an error screen with one button, a text view and a RelativeLayout, plus a
 * ColorSettingsState field that starts as null. Unlike the views, that field can be reassigned
 * after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.lighting.state.ColorSettingsState;

public abstract class SpeakerOnboardingErrorBinding extends ViewDataBinding {
    // variables
    public ColorSettingsState viewModel;

    public final AppCompatButton button;
    public final RelativeLayout layout;
    public final TextView textView;

    public SpeakerOnboardingErrorBinding(DataBindingComponent _bindingComponent, View _root, AppCompatButton button,
                                   RelativeLayout layout, TextView textView) {
        // The three views are assigned once here and never change.
        super(0, _root, _bindingComponent);
        this.button = button;
        this.layout = layout;
        this.textView = textView;
    }

}
