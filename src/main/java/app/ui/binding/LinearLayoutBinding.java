package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.f;
import androidx.databinding.y_2;

// linear layout container binding
public abstract class LinearLayoutBinding extends y_2 {

    /**
     * The container is final, so it stays the view given here for the binding's life.
     */
    public LinearLayoutBinding(f bindingComponent, View root, LinearLayout container) {
        super(0, root, bindingComponent);
        this.container = container;
    }

    // members
    public final LinearLayout container;
}
