/*
 * Holds the views of an accessory row layout, fixed at construction: two linear layouts, a
 * room-name text and an included card binding. Subclasses read them as public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class AccessoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView singleStvRoomName;

  /**
   * May be null here, but AccessoryViewBinding calls methods on it without a null check, so that
   * subclass needs it set.
   */
  @Nullable
  public final CardBaseBinding accessoryItem;

  public AccessoryLayoutBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @NonNull final LinearLayout firstLayout, @NonNull final LinearLayout secondLayout,
      @NonNull final TextView singleStvRoomName,
      @Nullable final CardBaseBinding accessoryItem) {
    // Passes 1 as the base's first argument; AccessoryViewBinding handles local field id 0, which
    // is this included card.
    super(1, _root, _bindingComponent);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.singleStvRoomName = singleStvRoomName;
    this.accessoryItem = accessoryItem;
  }
}
