/*
 * Forwards its three constructor arguments unchanged to ViewDataBinding and adds no members of its
 * own.
 */
package app.ui.binding;

import android.view.View;

import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class BindingBase extends ViewDataBinding {
    public BindingBase(int _localFieldCount, View _root, Object _bindingComponent) {
        super(_localFieldCount, _root, _bindingComponent);
    }

}
