/*
 * Abstract base that stores a divider view and a RecyclerView after passing 0, the root and the
 * component to ViewDataBinding; subclasses supply all binding logic and dirty tracking.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    // views
    public final View divider;
    public final RecyclerView recyclerView;

    public RecyclerBaseBinding(DataBindingComponent bindingComponent, View root
            , View divider
            , RecyclerView recyclerView
    ) {
        super(0, root, bindingComponent);
        this.divider = divider;
        this.recyclerView = recyclerView;
    }
}
