/*
 * Base for a section binding that holds its container layout and heading text, both fixed at
 * construction, and binds no variables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Abstract layout binding class for sections with a heading. */
public abstract class TitledContainerBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final LinearLayout container;
    public final TextView title;

    public TitledContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            LinearLayout container, TextView title) {
        // Passes 0 first, as the other variable-free bases do.
        super(0, root, bindingComponent);
        this.container = container;
        this.title = title;
    }
}
