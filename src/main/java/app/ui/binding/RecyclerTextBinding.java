/*
 * Abstract binding base with a RecyclerView, a status text and a divider view, plus a
 * SelectProductViewModel variable named adapterHolder for subclasses to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.SelectProductViewModel;

public abstract class RecyclerTextBinding extends ViewDataBinding {
    public final View divider;
    public SelectProductViewModel adapterHolder;
    public final RecyclerView recyclerView;
    public final TextView statusText;

    /**
     * Argument order is recycler view, status text, divider, and callers must keep to it.
     */
    public RecyclerTextBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView, TextView textView, View view2) {
        super(1, view, bindingComponent);
        this.recyclerView = recyclerView;
        this.statusText = textView;
        this.divider = view2;
    }
}
