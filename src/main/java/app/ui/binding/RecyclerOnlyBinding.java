/*
 * Abstract holder for a layout bound around a single RecyclerView, which is exposed as list for
 * concrete bindings and screens to configure.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerOnlyBinding extends ViewDataBinding {
    public final RecyclerView list;

    public RecyclerOnlyBinding(DataBindingComponent component, View view, RecyclerView recyclerView) {
        super(0, view, component);
        this.list = recyclerView;
    }
}
