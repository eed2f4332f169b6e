/*
 * Abstract binding for a detail row with an icon, a second image, a title layout and title,
 * description and time texts, plus a MessageInfo variable declared for setDetails. The views are
 * fixed at construction, and container is a second name for layoutTitle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.logfilter.MessageInfo;

public abstract class DetailBinding extends ViewDataBinding {
  /**
   * Holds 0, the same value the constructor passes as its base's first argument.
   */
  public static final int localFieldId = 0;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView timeText;

  /**
   * Starts null; nothing in this class assigns it.
   */
  @Nullable
  public MessageInfo details;

  // The views under the names this layout's binding uses.
  public final RelativeLayout container;

  public DetailBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @NonNull final ImageView iconImage, @NonNull final AppCompatImageView imageView5,
      @NonNull final RelativeLayout layoutTitle, @NonNull final TextView titleText,
      @NonNull final TextView descText, @NonNull final TextView timeText) {
    super(0, _root, _bindingComponent);
    this.iconImage = iconImage;
    this.imageView5 = imageView5;
    this.layoutTitle = layoutTitle;
    this.titleText = titleText;
    this.descText = descText;
    this.timeText = timeText;
    // container and layoutTitle refer to the same RelativeLayout, so code using either name
    // reaches one view.
    this.container = layoutTitle;
  }

  public abstract void setDetails(@Nullable MessageInfo details);
}
