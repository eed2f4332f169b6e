package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Base holding a frame layout and a message text. No variables are declared here, so subclasses
 * own any binding logic.
 */
public abstract class FrameBaseBinding extends y_2 {

    // views
    public final FrameLayout frameLayout;
    public final TextView messageText;

    public FrameBaseBinding(f bindingComponent, View root
            , FrameLayout frameLayout
            , TextView messageText
    ) {
        super(0, root, bindingComponent);
        this.frameLayout = frameLayout;
        this.messageText = messageText;
    }
}
