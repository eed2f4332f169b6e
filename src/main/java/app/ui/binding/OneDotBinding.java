/*
 * Binding for a layout with a one-dot icon and header that binds no data: a pass clears the dirty
 * bit, and only invalidateAll() sets it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

public final class OneDotBinding extends BindingBase {
  public long dirtyFlags;
  
  public static final SparseIntArray idToIndex = new SparseIntArray();
  
  static {
    // Slots 1 and 2 of the view array go to the icon and the header.
    idToIndex.put(R.id.one_dot_icon, 1);
    idToIndex.put(R.id.one_dot_head, 2);
  }
  
  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  /**
   * Accepts any variable id and stores nothing.
   */
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    return true;
  }
  
  public OneDotBinding(int paramInt, View paramView, Object paramObject) {
    super(paramInt, paramView, paramObject);
  }
}
