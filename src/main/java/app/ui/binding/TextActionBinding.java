/*
 * Abstract base that holds a TextView and a nested ActionRowBinding, each under two field names,
 * plus a public OptionItemModel slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.OptionItemModel;

public abstract class TextActionBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final TextView textView;
    public final ActionRowBinding innerBinding;
    // The heading and the feature rows under the names the timers' intro uses.
    public final TextView descriptionText;
    public final ActionRowBinding featureList;

    public OptionItemModel mViewModel;

    public TextActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView textView, ActionRowBinding innerBinding) {
        super(1, root, bindingComponent);
        this.textView = textView;
        this.innerBinding = innerBinding;
        // The alias fields receive the same objects as textView and innerBinding, so either name
        // reaches one view and one nested binding.
        this.descriptionText = textView;
        this.featureList = innerBinding;
    }
}
