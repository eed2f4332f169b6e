package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Holds only the ComposeView of its layout and declares no variables.
 */
public abstract class ComposeViewBinding extends y_2 {
    public final ComposeView composeView;

    public ComposeViewBinding(f bindingComponent, View view, ComposeView composeView) {
        super(0, view, bindingComponent);
        this.composeView = composeView;
    }
}
