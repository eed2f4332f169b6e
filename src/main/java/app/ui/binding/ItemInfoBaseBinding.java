/*
 * Abstract binding that keeps a row's divider and four TextViews as public final fields for
 * subclasses to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

public abstract class ItemInfoBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public final View divider;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView valueText;
  public final TextView detailText;

  /**
   * Unlike the other base bindings here, root comes first and the DataBindingComponent last, so
   * subclasses must pass arguments in this order.
   */
  public ItemInfoBaseBinding(final View root,
      final View divider, final TextView titleText, final TextView subtitleText,
      final TextView valueText, final TextView detailText,
      final androidx.databinding.DataBindingComponent bindingComponent) {
    super(0, root, bindingComponent);
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.detailText = detailText;
  }


}
