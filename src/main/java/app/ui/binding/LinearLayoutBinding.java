/*
 * Abstract data-binding base that only holds the root LinearLayout container handed in by a
 * subclass, and declares no variables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

// linear layout container binding
public abstract class LinearLayoutBinding extends ViewDataBinding {

    public LinearLayoutBinding(DataBindingComponent bindingComponent, View root, LinearLayout container) {
        super(0, root, bindingComponent);
        this.container = container;
    }

    // members
    public final LinearLayout container;
}
