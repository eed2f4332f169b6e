package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f;
import androidx.databinding.y_2;

/**
 * Binding for a layout whose only view is its root. It has no variables and no observed fields.
 */
public final class SingleViewBinding2 extends y_2 {
  public static final int localFieldId = 0;

  @NonNull
  public final View rootView;

  /**
   * Whatever the initial value, the m() call in the constructor leaves it at 0x1.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;

  public SingleViewBinding2(@NonNull final View root) {
    // One slot with no includes and no id map, so the root fills slot 0.
    this(null, root, y_2.o(root, 1, null, null));
  }
  private SingleViewBinding2(f bindingComponent, View root,
      Object[] bindings) {
    super(0, root, bindingComponent);
    this.rootView = (View) bindings[0];
    this.rootView.setTag(null);
    v(root);
    m();
  }

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    r();
  }

  @Override
  public final boolean l() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean w(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public final boolean p(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
        return false;
    }
  }

  /**
   * Only clears the flag.
   */
  @Override
  public final void h() {
    synchronized(this) {
            mDirtyFlags = 0;
    }
  }
}
