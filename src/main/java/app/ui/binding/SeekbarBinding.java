/*
 * Abstract binding for a color-setting seekbar layout and a ColorSettingViewModel, whose setter is
 * left to subclasses. The views are a frame, three relative layouts, five images, three texts, two
 * line views, and an optional IndicatorSeekbar and track view. All views are fixed at
 * construction. ColorSettingBinding holds one of these as its presenter and passes its model down
 * through setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.colorpresets.ColorSettingViewModel;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public abstract class SeekbarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView2;

  /**
   * Starts null; this class has no assignment to it.
   */
  @Nullable
  public ColorSettingViewModel model;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  /**
   * This and trackView may be null; the other views are not marked that way.
   */
  @Nullable
  public final IndicatorSeekbar seekbar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @Nullable
  public final View trackView;

  /**
   * The argument order differs from the field order: seekbar and trackView come first, then the
   * frame, images, relative layouts, texts and lines.
   */
  public SeekbarBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root, @Nullable final IndicatorSeekbar seekbar,
      @Nullable final View trackView, final FrameLayout frameLayout,
      final AppCompatImageView imageView1,
      final AppCompatImageView imageView2, final AppCompatImageView imageView3,
      final AppCompatImageView imageView4, final AppCompatImageView imageView5,
      final RelativeLayout relativeLayout1,
      final RelativeLayout relativeLayout2,
      final RelativeLayout relativeLayout3,
      final TextView textView1, final TextView textView2,
      final TextView textView3, final View lineView1,
      final View lineView2) {
    // Passes 6 as the base's first argument.
    super(6, _root, _bindingComponent);
    this.frameLayout = frameLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.seekbar = seekbar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.trackView = trackView;
  }

  /**
   * ColorSettingBinding calls this from executeBindings() when its model flag or full-invalidate
   * flag is set.
   */
  public abstract void setModel(@Nullable ColorSettingViewModel model);
}
