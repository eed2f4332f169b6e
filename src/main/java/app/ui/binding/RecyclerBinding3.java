package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base that exposes only the RecyclerView and keeps no view model.
 */
public abstract class RecyclerBinding3 extends androidx.databinding.y_2 {

    public final RecyclerView recyclerView;

    public RecyclerBinding3(androidx.databinding.f bindingComponent, View root, RecyclerView recyclerView) {
        super(0, root, bindingComponent);
        this.recyclerView = recyclerView;
    }
}
