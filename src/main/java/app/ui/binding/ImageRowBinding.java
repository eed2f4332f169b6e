/*
 * Holds an image, a relative-layout container and a text view of a row layout as final fields, for
 * a subclass binding to fill; it adds no behavior of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ImageRowBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

  // Views
  public final ImageView icon;
  public final RelativeLayout container;
  public final TextView label;

  public ImageRowBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root_,
      final ImageView icon, final RelativeLayout container, final TextView label) {
    super(0, root_, bindingComponent);
    this.icon = icon;
    this.container = container;
    this.label = label;
  }
}
