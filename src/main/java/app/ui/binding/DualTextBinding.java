/*
 * Abstract holder for a layout with a primary and a secondary text view that are passed in already
 * found; it adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class DualTextBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    public DualTextBinding(DataBindingComponent component, View root,
                              TextView primaryText, TextView secondaryText
    ) {
        super(0, root, component);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
