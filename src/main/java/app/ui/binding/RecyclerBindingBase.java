/*
 * Abstract data-binding base that stores one RecyclerView for subclasses; it declares no view
 * model and passes 0 as its first superclass argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 *
 * data binding classes
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class RecyclerBindingBase extends ViewDataBinding {

    /**
     * recyclerView is kept as given and, being final, is never replaced.
     */
    public RecyclerBindingBase(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(0, root, bindingComponent);
        this.recyclerView = recyclerView;
    }

    // members
    public final RecyclerView recyclerView;
}
