/*
 * Binds an unable-to-proceed layout with message, details, yes and no texts, and no variables or
 * observed fields. Its one dirty flag is set by invalidateAll() and cleared by executeBindings()
 * without writing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

public final class UnableToProceedBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Binding indexes 1 to 4 go to the message, details, yes and no views; this class does not
    // read the map itself.
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.tvUnableToProceed, 1);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.tvDetails, 2);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.tvYes, 3);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.tvNo, 4);
  }

  /**
   * The arguments pass straight to the base, with the binding component typed as Object here.
   */
  public UnableToProceedBinding(int localFieldCount, View root, Object bindingComponent) {
    super(localFieldCount, root, bindingComponent);
  }

  /**
   * Sets the only flag, 0x1. hasPendingBindings() then reports pending changes until executeBindings() clears it.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // No variables; every id returns true and nothing is stored.
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist; every change returns false.
    switch (localFieldId) {
        default:
        return false;
    }
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
            mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
