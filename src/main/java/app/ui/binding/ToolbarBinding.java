package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

/**
 * Binding of the single air-purifier home row (home_single_stv_group_item_view): it holds the
 * included row (adapter_single_stv_common_view), known to its callers as groupItem and viewModel.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
    public final AccessoryLayoutBinding groupItem;
    public final AccessoryLayoutBinding viewModel;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root, AccessoryLayoutBinding groupItem) {
        super(bindingComponent, root, 1);
        this.groupItem = groupItem;
        this.viewModel = groupItem;
    }
}
