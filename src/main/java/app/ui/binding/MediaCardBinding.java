/*
 * Holds the views of a media card for a subclass binding to fill and bind: title, subtitle,
 * container, Lottie animation, thumbnail, ExoPlayer view, card, caption and footer. It only stores
 * the nine views passed to the constructor. Because every field is final, a subclass gets views
 * that are fixed for the binding's life and cannot be swapped later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class MediaCardBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

  public static final int DEFAULT_STATE = 0;

  // Views
  public final TextView title;
  public final TextView subtitle;
  public final LinearLayout container;
  public final LottieAnimationView animationView;
  public final ImageView thumbnail;
  public final PlayerView playerView;
  public final CardView cardView;
  public final TextView caption;
  public final TextView footer;

  public MediaCardBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root_,
      final TextView title,
      final TextView subtitle, final LinearLayout container, final LottieAnimationView animationView,
      final ImageView thumbnail, final PlayerView playerView, final CardView cardView,
      final TextView caption,
      final TextView footer) {
    super(0, root_, bindingComponent);
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
    this.animationView = animationView;
    this.thumbnail = thumbnail;
    this.playerView = playerView;
    this.cardView = cardView;
    this.caption = caption;
    this.footer = footer;
  }
}
