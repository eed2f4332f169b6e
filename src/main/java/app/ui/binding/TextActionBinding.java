package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.options.OptionItemModel;

/**
 * Base that pairs a text view with a nested ActionRowBinding. The OptionItemModel is held in
 * mViewModel.
 */
public abstract class TextActionBinding extends androidx.databinding.y_2 {

    public final TextView textView;
    public final ActionRowBinding innerBinding;

    public OptionItemModel mViewModel;

    public TextActionBinding(androidx.databinding.f bindingComponent, View root, TextView textView, ActionRowBinding innerBinding) {
        super(1, root, bindingComponent);
        this.textView = textView;
        this.innerBinding = innerBinding;
    }
}
