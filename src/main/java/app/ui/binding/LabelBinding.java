/*
 * Abstract binding holding a single label view under two field names, and both names refer to the
 * same TextView passed to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class LabelBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    @NonNull
    public final TextView label;
    /** The label under the name the thank-you screen reads. */
    public final TextView tvThanksSubText;

    public LabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView label) {
        super(0, root, bindingComponent);
        this.label = label;
        this.tvThanksSubText = label;
    }
}
