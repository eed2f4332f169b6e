/*
 * Abstract binding base whose constructor hands the field count, root view and component upward.
 */
package app.ui.binding;

import android.view.View;

public abstract class BaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public BaseBinding(int localFieldCount, View root, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }
}
