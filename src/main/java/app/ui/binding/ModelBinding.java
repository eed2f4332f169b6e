package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

/**
 * Binding of the footer row shown when the timer list is full (max_timer_footer_view): it holds
 * the included footer (max_timer_footer_common_view), known to its callers as model and footer.
 */
public abstract class ModelBinding extends ViewDataBinding {
    public static final int sNoneId = 0;
    public final BaseBinding model;
    public final BaseBinding footer;

    public ModelBinding(DataBindingComponent bindingComponent, View root, BaseBinding footer) {
        super(bindingComponent, root, 1);
        this.model = footer;
        this.footer = footer;
    }
}
