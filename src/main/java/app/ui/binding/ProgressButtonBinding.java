/*
 * Abstract binding for an integration-result card with an optional action button, a status icon,
 * title and subtitle texts, a progress bar and an IntegrationResultViewModel model. Every view
 * except the progress bar also has a second field under another name. All are assigned in the
 * constructor, so code using either name reaches the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.auth.IntegrationResultViewModel;

public abstract class ProgressButtonBinding extends ViewDataBinding {
  @Nullable
  public final AppCompatButton button;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Starts null; this class neither sets nor reads it.
   */
  @Nullable
  public IntegrationResultViewModel model;
  /** The model under the name the status card's binding (StatusCardBinding) keeps it. */
  public IntegrationResultViewModel mModel;

  // The views under the names this layout's binding uses.
  public final AppCompatButton actionButton;
  public final ImageView statusImage;
  public final TextView descriptionText;
  public final TextView statusText;

  public ProgressButtonBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @Nullable final AppCompatButton button, @NonNull final ImageView iconImage,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText,
      @NonNull final ProgressBar progressBar) {
    // Passes 10 as the base's first argument.
    super(10, _root, _bindingComponent);
    this.button = button;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    // actionButton is the same object as button, so it is null whenever button is.
    this.actionButton = button;
    this.statusImage = iconImage;
    // descriptionText is titleText and statusText is subtitleText, not the reverse.
    this.descriptionText = titleText;
    this.statusText = subtitleText;
  }
}
