/*
 * Holds a frame layout and a message TextView for FrameBaseBinding. It accepts variable id 41
 * typed as a DataViewModel but ties no view to that value. invalidateAll() raises bit 2 and
 * requests a rebind, and hasPendingBindings() stays true until executeBindings() zeroes the mask.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.belbelix.DataViewModel;

/**
 * Frame binding whose flags never drive any view update; executeBindings() only clears them.
 */
public final class FrameBaseBindingImpl extends FrameBaseBinding {

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    boolean variableSet = true;
    // Only id 41 is accepted; a value that is not a DataViewModel fails the cast with
    // ClassCastException, while null passes it.
    if (41 == variableId) {
      DataViewModel viewModel = (DataViewModel) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.image, 1);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.iv_device_found_tick, 2);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.message, 3);
  }

  public long dirtyFlags;
  public FrameBaseBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final FrameLayout frameLayout, final TextView message) {
    super(bindingComponent, root, frameLayout, message);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Here the full-rebind mark is bit 2, where CardBaseBindingImpl and the device-type bindings
      // use bit 1.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
