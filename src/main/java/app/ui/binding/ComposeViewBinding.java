/*
 * Abstract binding base that holds the layout's ComposeView and passes 0 to the ViewDataBinding
 * constructor. A concrete subclass supplies the binding methods.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ComposeViewBinding extends ViewDataBinding {
    public final ComposeView composeView;

    public ComposeViewBinding(DataBindingComponent bindingComponent, View view, ComposeView composeView) {
        super(0, view, bindingComponent);
        this.composeView = composeView;
    }
}
