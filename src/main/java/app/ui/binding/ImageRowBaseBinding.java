package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scene2.DeviceViewModel;
import app.scene2.ShortcutViewModel;

/**
 * Base for a row with four icons and two labels. The public state and settings fields are filled
 * in by subclasses through the abstract setters.
 */
public abstract class ImageRowBaseBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public static final int NO_FLAGS = 0;
  public final ImageView firstIcon;
  public final ImageView secondIcon;
  public final ImageView thirdIcon;
  public final ImageView fourthIcon;
  public final LinearLayout container;
  public final TextView labelOne;
  public final TextView labelTwo;
  // The options icon (its menu), the area around it, and the press rows a toggled item shows,
  // under the names the shortcut-button rows use.
  public final ImageView ivDots;
  public final View dotsArea;
  public View dotsStatus;
  public DeviceViewModel state;
  public ShortcutViewModel settings;
  // The shortcut-button row's views and models under the names its binding (SceneItemBinding) uses.
  public final ImageView optionsIcon;
  public final ImageView editIcon;
  public final ImageView dropdownArrow;
  public final ImageView deviceIcon;
  public final LinearLayout updateLayout;
  public final TextView infoText;
  public final TextView deviceName;
  public DeviceViewModel deviceViewModel;
  public ShortcutViewModel shortcutViewModel;

  public ImageRowBaseBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final ImageView firstIcon,
      final ImageView secondIcon, final ImageView thirdIcon,
      final ImageView fourthIcon, final LinearLayout container,
      final TextView labelOne, final TextView labelTwo) {
    super(0, root, bindingComponent);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.container = container;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.ivDots = firstIcon;
    this.dotsArea = firstIcon;
    this.optionsIcon = firstIcon;
    this.editIcon = secondIcon;
    this.dropdownArrow = thirdIcon;
    this.deviceIcon = fourthIcon;
    this.updateLayout = container;
    this.infoText = labelOne;
    this.deviceName = labelTwo;
  }

  /** The row's clicks (edit 1, dropdown 2), by the name its binding handles them under. */
  public abstract void handleListener(int sourceId);

  public void onClick(int sourceId) {
    handleListener(sourceId);
  }

  /**
   * Each subclass decides how the value is stored and when the row is marked dirty.
   */
  public abstract void setSettings(ShortcutViewModel settings_);

  public abstract void setState(DeviceViewModel state_);


}
