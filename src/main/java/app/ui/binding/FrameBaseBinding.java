/*
 * Abstract base that holds a FrameLayout and a message text; the constructor passes 0, the root
 * and the component to ViewDataBinding and stores both views, leaving binding logic to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding {

    // views
    public final FrameLayout frameLayout;
    public final TextView messageText;

    public FrameBaseBinding(DataBindingComponent bindingComponent, View root
            , FrameLayout frameLayout
            , TextView messageText
    ) {
        super(0, root, bindingComponent);
        this.frameLayout = frameLayout;
        this.messageText = messageText;
    }
}
