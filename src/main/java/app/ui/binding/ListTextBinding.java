package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.lights.GroupListViewModel;

/**
 * List with a text for the empty case. listState is not read in this class.
 */
public abstract class ListTextBinding extends y_2 {
    public final RecyclerView itemList;
    public GroupListViewModel listState;
    public final TextView emptyText;

    public ListTextBinding(f bindingComponent, View view, RecyclerView recyclerView, TextView textView) {
        super(1, view, bindingComponent);
        this.itemList = recyclerView;
        this.emptyText = textView;
    }
}
