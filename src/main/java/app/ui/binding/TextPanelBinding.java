/*
 * Abstract binding for a text panel with title, subtitle and value texts, an optional second value
 * text, an icon and a divider. All are fixed at construction, and there are no variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class TextPanelBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * The only view that may be null, so readers must allow for its absence.
   */
  @Nullable
  public final TextView valueText2;

  /**
   * The parameter order is subtitle, title, divider, value, icon, second value, which differs from
   * the field order.
   */
  public TextPanelBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root, @NonNull final TextView subtitleText,
      @NonNull final TextView titleText, @NonNull final View divider,
      @NonNull final TextView valueText, @NonNull final ImageView iconImage,
      @Nullable final TextView valueText2) {
    // Passes 0 as the base's first argument.
    super(0, _root, _bindingComponent);
    this.divider = divider;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.valueText2 = valueText2;
  }
}
