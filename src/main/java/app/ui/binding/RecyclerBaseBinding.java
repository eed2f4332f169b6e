package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holding a divider and a recycler view. It declares no variables, so subclasses own all
 * binding logic.
 */
public abstract class RecyclerBaseBinding extends y_2 {

    // views
    public final View divider;
    public final RecyclerView recyclerView;

    public RecyclerBaseBinding(f bindingComponent, View root
            , View divider
            , RecyclerView recyclerView
    ) {
        super(0, root, bindingComponent);
        this.divider = divider;
        this.recyclerView = recyclerView;
    }
}
