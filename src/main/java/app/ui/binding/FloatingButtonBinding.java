/*
 * Abstract binding for a layout with one floating action button and a BrightnessListener model,
 * whose setter is left to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.listener.BrightnessListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FloatingButtonBinding extends ViewDataBinding {
  public static final int localFieldId = 0;

  /**
   * The constructor accepts null here, so code reading fab must allow for that.
   */
  @Nullable
  public final FloatingActionButton fab;

  /**
   * Starts null; this class never assigns it.
   */
  @Nullable
  public BrightnessListener model;

  public FloatingButtonBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @Nullable final FloatingActionButton fab) {
    super(0, _root, _bindingComponent);
    this.fab = fab;
  }

  public abstract void setModel(@Nullable BrightnessListener model);
}
