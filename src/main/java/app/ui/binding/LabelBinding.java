package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Abstract holder for a single label view. It declares no variables.
 */
public abstract class LabelBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    @NonNull
    public final TextView label;

    public LabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView label) {
        super(bindingComponent, root, 0);
        this.label = label;
    }
}
