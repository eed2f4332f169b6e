package app.ui.binding;

import android.view.View;

import androidx.databinding.f;
import androidx.databinding.y_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class RecyclerBindingBase extends y_2 {

    /**
     * The RecyclerView given here is final and never replaced; 0 goes to the y_2 constructor
     * unchanged.
     */
    public RecyclerBindingBase(f bindingComponent, View root, RecyclerView recyclerView) {
        super(0, root, bindingComponent);
        this.recyclerView = recyclerView;
    }

    // members
    public final RecyclerView recyclerView;
}
