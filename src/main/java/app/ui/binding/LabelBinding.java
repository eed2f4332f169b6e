package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Abstract holder for a single label view. It declares no variables.
 */
public abstract class LabelBinding extends androidx.databinding.y_2 {
    @NonNull
    public final TextView label;

    public LabelBinding(androidx.databinding.f bindingComponent, View root, TextView label) {
        super(0, root, bindingComponent);
        this.label = label;
    }
}
