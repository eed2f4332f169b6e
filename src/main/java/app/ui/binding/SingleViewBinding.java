/*
 * Binding for a layout whose only bound view is the root itself, with no variables: each pass only
 * clears the dirty bit.
 */
package app.ui.binding;

import android.view.View;

import com.selravik.tradfri.lighting.ViewDataBinding;

public final class SingleViewBinding extends ViewDataBinding {
  public static final int layoutVersion = 0;
  
  public final View rootView;
  
  /**
   * Starts with every bit set. The invalidateAll() call in the constructor then replaces it with 1.
   */
  public long dirtyFlags = -1L;
  
  public SingleViewBinding(View paramView) {
    super(0, paramView, null);
    // One slot, no includes and no id map, so slot 0 is the root view passed in.
    Object[] arrayOfObject = ViewDataBinding.mapBindings(null, paramView, 1, null, null);
    this.rootView = (View)arrayOfObject[0];
    this.rootView.setTag(null);
    setRootTag(paramView);
    invalidateAll();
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
      // Sets 1 rather than adding a bit, and a pass resets it to 0, so hasPendingBindings() is
      // true only between these two calls.
      this.dirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  /**
   * Every variable id is accepted and ignored.
   */
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    return true;
  }
}
