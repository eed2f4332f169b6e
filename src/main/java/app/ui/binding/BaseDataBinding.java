/*
 * Abstract base that hands its local field count, root view and binding component straight to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {

    public BaseDataBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }
}
