/*
 * Abstract binding whose layout embeds another binding, kept in includedBinding; it passes 1
 * rather than 0 as the last argument to its base constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class IncludedWrapperBinding extends ViewDataBinding {
    public final ViewDataBinding includedBinding;

    public IncludedWrapperBinding(DataBindingComponent component, View root, ViewDataBinding include) {
        super(component, root, 1);
        this.includedBinding = include;
    }
}
