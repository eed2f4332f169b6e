/*
 * Abstract binding for a list row with title, subtitle and detail TextViews and a left and a right
 * LinearLayout. The constructor stores the views, and the viewModel field is left for subclasses
 * to set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.device.IntegrationSetupViewModel;

public abstract class ListRowBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public final TextView titleText;
  public final LinearLayout leftLayout;
  public final LinearLayout rightLayout;
  public final TextView subtitleText;
  public final TextView detailText;
  public IntegrationSetupViewModel viewModel;

  public ListRowBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final TextView titleView, final LinearLayout leftLayout,
      final LinearLayout rightLayout, final TextView subtitleView,
      final TextView detailView) {
    super(3, root, bindingComponent);
    // Parameters named ...View are stored under ...Text fields, so titleView becomes titleText,
    // subtitleView subtitleText and detailView detailText.
    this.titleText = titleView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.subtitleText = subtitleView;
    this.detailText = detailView;
  }


}
