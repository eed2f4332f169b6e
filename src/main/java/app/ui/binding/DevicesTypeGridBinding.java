/*
 * Holds a layout made of a RecyclerView and a divider and binds no data to it. invalidateAll()
 * raises a single flag and requests a rebind, executeBindings() resets it, and
 * hasPendingBindings() reports it in between. VIEW_IDS gives the RecyclerView's id binding index
 * 1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DevicesTypeGridBinding extends RecyclerBaseBinding {

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.rcy_devices_type, 1);
  }

  public long dirtyFlags;
  public DevicesTypeGridBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final View divider, final RecyclerView recyclerView) {
    super(bindingComponent, root, divider, recyclerView);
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
      dirtyFlags = 1;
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

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    // Any variable id is accepted and nothing is stored, so no value a caller passes reaches a
    // view.
    return true;
  }
}
