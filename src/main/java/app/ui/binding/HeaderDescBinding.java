/*
 * Binds a header and description text pair that has no variables and no observed fields.
 * invalidateAll() sets the single flag and hasPendingBindings() reports it. executeBindings() then
 * clears it without writing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class HeaderDescBinding extends DualTextBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The header and description views get binding indexes 1 and 2; this class does not read the
    // map itself.
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.headerText, 1);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.descText, 2);
  }

  public HeaderDescBinding(DataBindingComponent bindingComponent, View root, TextView headerText, TextView descText) {
    super(bindingComponent, root, headerText, descText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which is enough because 0x1 is the only flag.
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
    // No variable is stored; any id returns true.
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so every change reports false and marks nothing.
    switch (localFieldId) {
        default:
        return false;
    }
  }

  /**
   * There is nothing to bind, so a pass only clears the dirty flag that invalidateAll() set.
   */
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
