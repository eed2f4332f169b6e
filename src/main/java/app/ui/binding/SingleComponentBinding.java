/*
 * Abstract binding that wraps one included IndicatorCardBinding, stored as component; it passes 1
 * as the leading count argument and adds no logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class SingleComponentBinding extends ViewDataBinding {

    @NonNull
    public final IndicatorCardBinding component;

    public SingleComponentBinding(DataBindingComponent component, View root, IndicatorCardBinding content) {
        super(1, root, component);
        // The field named component holds the included card, not the DataBindingComponent
        // parameter of the same name.
        this.component = content;
    }
}
