/*
 * Abstract binding for a scrollable card with an image, title, subtitle, separator and action
 * button, plus a FilterExpiryViewModel slot for subclasses to fill. It only stores the views it is
 * given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.filter.viewmodel.FilterExpiryViewModel;

public abstract class ScrollCardBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;
  
  public final CardView cardView;
  
  public final RelativeLayout containerLayout;
  
  public final AppCompatImageView imageView;
  
  public final ScrollView scrollView;
  
  public final AppCompatTextView subtitleText;
  
  public final View separatorView;
  
  public final AppCompatTextView titleText;
  
  public FilterExpiryViewModel mViewModel;
  
  /**
   * The parameters come in a different order from the field declarations: image, container,
   * separator and scroll view, then title before subtitle; swapping two arguments of the same
   * type, such as the two text views, would compile but bind the wrong views.
   */
  public ScrollCardBinding(DataBindingComponent paramBindingComponent, View paramView, AppCompatButton paramAppCompatButton, CardView paramCardView, AppCompatImageView paramAppCompatImageView, RelativeLayout paramRelativeLayout, View paramView2, ScrollView paramScrollView, AppCompatTextView paramAppCompatTextView1, AppCompatTextView paramAppCompatTextView2) {
    super(4, paramView, paramBindingComponent);
    this.actionButton = paramAppCompatButton;
    this.cardView = paramCardView;
    this.imageView = paramAppCompatImageView;
    this.containerLayout = paramRelativeLayout;
    this.separatorView = paramView2;
    this.scrollView = paramScrollView;
    this.titleText = paramAppCompatTextView1;
    this.subtitleText = paramAppCompatTextView2;
  }
}
