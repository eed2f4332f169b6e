/*
 * Abstract binding that stores the included tabs binding and its container as final fields, set
 * once by the constructor, which also passes 1, the root and the component to the base class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

/**
 * Pairs a MainTabsBinding view with the LinearLayout that holds it.
 */
public abstract class IncludedContentBinding extends ViewDataBinding {
    public final MainTabsBinding content;
    public final LinearLayout container;

    public IncludedContentBinding(DataBindingComponent bindingComponent, View root, MainTabsBinding content, LinearLayout container) {
        super(1, root, bindingComponent);
        this.content = content;
        this.container = container;
    }
}
