package app.ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

/** Binding of the assistant app-flip screen (appflip_activity): its coordinator layout. */
public abstract class ContentLayoutBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;

    public ContentLayoutBinding(DataBindingComponent bindingComponent, View root, CoordinatorLayout coordinatorLayout) {
        super(bindingComponent, root, 0);
        this.coordinatorLayout = coordinatorLayout;
    }
}
