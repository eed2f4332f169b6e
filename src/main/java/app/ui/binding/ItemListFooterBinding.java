/*
 * Binds a list footer made of a single view with no variables or bindings. The constructor maps
 * one view, clears its tag and invalidates, and each pass only clears the dirty flag.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public final class ItemListFooterBinding extends ViewDataBinding {
  /**
   * Holds 0, the same value the constructor passes as its base's first argument.
   */
  public static final int localFieldId = 0;

  @NonNull
  public final View rootView;

  /**
   * Whatever the initial value, the invalidateAll() call in the constructor leaves it at 0x1.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;

  public ItemListFooterBinding(@NonNull final View root) {
    // One slot, with no binding component, no includes and no id map.
    this(null, root, ViewDataBinding.mapBindings(null, root, 1, null, null));
  }
  private ItemListFooterBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(0, root, bindingComponent);
    // rootView is read from slot 0 of the mapped array.
    this.rootView = (View) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    // Leaves 0x1 set, so hasPendingBindings() is true until the first pass.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables; any id returns true and nothing is stored.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
        return false;
    }
  }

  @Override
  public final void executeBindings() {
    // With nothing to bind, clearing the flag ends the pass.
    synchronized(this) {
            mDirtyFlags = 0;
    }
  }
}
