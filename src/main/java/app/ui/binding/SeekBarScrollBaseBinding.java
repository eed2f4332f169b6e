/*
 * Abstract binding for a scrollable card with an IndicatorSeekbar, an action button and an icon,
 * storing each view as a public final field and some under a second name. Clicks enter through
 * onClick() and reach the subclass's handleListener(). The viewModel field is left for subclasses
 * to assign.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

import app.filter.viewmodel.FilterSliderViewModel;

public abstract class SeekBarScrollBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public final AppCompatButton actionButton;
  public final CardView cardView;
  public final IndicatorSeekbar seekBar;
  public final AppCompatImageView iconView;
  public final RelativeLayout container;
  public final View divider;
  public final ScrollView scrollView;
  public FilterSliderViewModel viewModel;

  // The views under the names this layout's binding uses.
  public final AppCompatButton confirmButton;
  public final IndicatorSeekbar seekbar;
  public final AppCompatImageView filterIcon;

  public SeekBarScrollBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root,
      final AppCompatButton actionButton, final CardView cardView,
      final IndicatorSeekbar seekBar,
      final AppCompatImageView backButton, final RelativeLayout main,
      final View divider, final ScrollView scrollView) {
    super(2, root, bindingComponent);
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.seekBar = seekBar;
    // The view passed as backButton is kept as iconView and, below, as filterIcon; confirmButton
    // and seekbar are likewise the same objects as actionButton and seekBar.
    this.iconView = backButton;
    this.container = main;
    this.divider = divider;
    this.scrollView = scrollView;
    this.confirmButton = actionButton;
    this.seekbar = seekBar;
    this.filterIcon = backButton;
  }

  /** The clicks, by the name this layout's binding handles them under. */
  public abstract void handleListener(int sourceId);

  /**
   * Any id is passed through without filtering or range checks.
   */
  public void onClick(int sourceId) {
    handleListener(sourceId);
  }
}
