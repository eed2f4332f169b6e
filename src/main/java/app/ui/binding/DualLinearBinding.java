/*
 * Keeps final references to a content view, the binding of an included ContainerLayoutBinding and
 * two LinearLayouts, all set once in the constructor; it adds no binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class DualLinearBinding extends ViewDataBinding {
    public final View contentView;
    /**
     * Reaching the included layout's views goes through this nested binding, not through fields of
     * this class.
     */
    public final ContainerLayoutBinding includedBinding;
    public final LinearLayout rightLayout;
    public final LinearLayout leftLayout;

    public DualLinearBinding(DataBindingComponent _bindingComponent, View _root, View contentView,
            ContainerLayoutBinding includedBinding, LinearLayout rightLayout, LinearLayout leftLayout) {
        // Unlike the single-view holders here, which pass 0, this passes 1 as the first
        // base-constructor argument.
        super(1, _root, _bindingComponent);
        this.contentView = contentView;
        this.includedBinding = includedBinding;
        this.rightLayout = rightLayout;
        this.leftLayout = leftLayout;
    }

}
