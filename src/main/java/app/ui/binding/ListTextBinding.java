/*
 * Abstract binding base holding a RecyclerView list and an empty-state text view, with a
 * GroupListViewModel variable for subclasses to bind. It passes 1 rather than 0 to the
 * ViewDataBinding constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.lights.GroupListViewModel;

public abstract class ListTextBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final RecyclerView itemList;
    public GroupListViewModel listState;
    public final TextView emptyText;

    public ListTextBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView, TextView textView) {
        super(1, view, bindingComponent);
        this.itemList = recyclerView;
        this.emptyText = textView;
    }
}
