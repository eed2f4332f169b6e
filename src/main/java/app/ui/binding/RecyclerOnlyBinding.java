package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a single RecyclerView and has no view model field.
 */
public abstract class RecyclerOnlyBinding extends y_2 {
    public final RecyclerView list;

    public RecyclerOnlyBinding(f component, View view, RecyclerView recyclerView) {
        super(0, view, component);
        this.list = recyclerView;
    }
}
