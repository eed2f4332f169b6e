package app.ui.binding;

import android.view.View;

import androidx.databinding.y_2;

public abstract class BaseDataBinding extends y_2 {

    /**
     * Forwards all three arguments to y_2 unchanged and in the same order.
     */
    public BaseDataBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }
}
