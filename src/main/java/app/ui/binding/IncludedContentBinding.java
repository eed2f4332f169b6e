package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Pairs a BackgroundTask view with the LinearLayout that holds it.
 */
public abstract class IncludedContentBinding extends y_2 {
    public final BackgroundTask content;
    public final LinearLayout container;

    public IncludedContentBinding(f bindingComponent, View root, BackgroundTask content, LinearLayout container) {
        super(1, root, bindingComponent);
        this.content = content;
        this.container = container;
    }
}
