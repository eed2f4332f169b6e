package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Pairs a BackgroundTask view with the LinearLayout that holds it.
 */
public abstract class IncludedContentBinding extends ViewDataBinding {
    public final BackgroundTask content;
    public final LinearLayout container;

    public IncludedContentBinding(DataBindingComponent bindingComponent, View root, BackgroundTask content, LinearLayout container) {
        super(bindingComponent, root, 1);
        this.content = content;
        this.container = container;
    }
}
