/*
 * Holds a bound button, an image and a text view, plus a GroupIconState view model, for a subclass
 * binding to fill. The button and the text view can each be reached under two field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.lighting.state.GroupIconState;

public abstract class ButtonImageTextBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

  // Views
  public final AppCompatButton button;
  public final AppCompatImageView icon;
  public final TextView label;
  // Variables
  public GroupIconState viewModel;

  // The views under the names this layout's binding uses.
  public final AppCompatButton primaryButton;
  public final TextView secondaryText;

  public ButtonImageTextBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root_,
      final AppCompatButton button, final AppCompatImageView icon, final TextView label) {
    super(0, root_, bindingComponent);
    this.button = button;
    this.icon = icon;
    this.label = label;
    // primaryButton and secondaryText refer to the same view objects as button and label, so a
    // change made through either name shows under the other.
    this.primaryButton = button;
    this.secondaryText = label;
  }
}
