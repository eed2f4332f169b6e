/*
 * Abstract binding that keeps a divider and a title and subtitle TextView as public final fields;
 * the constructor stores them and passes 0, the root and the component to the base binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

public abstract class ItemTextBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public final View divider;
  public final TextView titleText;
  public final TextView subtitleText;

  public ItemTextBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final View divider, final TextView titleText,
      final TextView subtitleText) {
    super(0, root, bindingComponent);
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }


}
