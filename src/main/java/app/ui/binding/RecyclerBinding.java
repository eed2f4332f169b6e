/*
 * Holds a layout whose only bound view is a RecyclerView, stored once in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerBinding(DataBindingComponent _bindingComponent, View _root, RecyclerView recyclerView) {
        super(0, _root, _bindingComponent);
        this.recyclerView = recyclerView;
    }

}
