/*
 * Abstract binding for a connection-state screen holding a button, a status text and a
 * ConnectionStateViewModel field; both views may be null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.ConnectionStateViewModel;

public abstract class FragmentControlScenesBinding extends ViewDataBinding {
  @Nullable
  public final AppCompatButton button;

  @Nullable
  public final TextView statusText;

  /**
   * Starts null; this class has no setter for it.
   */
  @Nullable
  public ConnectionStateViewModel viewModel;

  public FragmentControlScenesBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @Nullable final AppCompatButton button, @Nullable final TextView statusText) {
    // Passes 0 as the base's first argument, where the onboarding binding passes 3.
    super(0, _root, _bindingComponent);
    this.button = button;
    this.statusText = statusText;
  }
}
