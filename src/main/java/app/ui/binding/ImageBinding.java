package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Exposes only the one ImageView.
 */
public abstract class ImageBinding extends y_2 {
    public final ImageView icon;

    public ImageBinding(f component, View view, ImageView imageView) {
        super(0, view, component);
        this.icon = imageView;
    }
}
