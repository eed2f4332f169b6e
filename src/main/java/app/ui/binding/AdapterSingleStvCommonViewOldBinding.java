package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Base for cards that embed a ContainerLayoutBinding and hold its action view and top and bottom
 * layouts.
 */
public abstract class AdapterSingleStvCommonViewOldBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final View actionView;
    public final ContainerLayoutBinding contentBinding;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;

    public AdapterSingleStvCommonViewOldBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, View actionView, ContainerLayoutBinding contentBinding, LinearLayout topLayout, LinearLayout bottomLayout) {
        super(1, root, bindingComponent);
        this.actionView = actionView;
        this.contentBinding = contentBinding;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
}
