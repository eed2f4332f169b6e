package app.ui.binding;

import android.view.View;

import androidx.databinding.y_2;

/**
 * Binding with no variables. The view array has a single slot, which holds the root view.
 */
public final class SingleViewBinding extends y_2 {
  public static final int layoutVersion = 0;
  
  public final View rootView;
  
  /**
   * Starts with every bit set. The m() call in the constructor then replaces it with 1.
   */
  public long dirtyFlags = -1L;
  
  public SingleViewBinding(View paramView) {
    super(0, paramView, null);
    Object[] arrayOfObject = y_2.o(paramView, 1, null, null);
    this.rootView = (View)arrayOfObject[0];
    this.rootView.setTag(null);
    v(paramView);
    m();
  }
  
  @Override
  public final void h() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public final boolean l() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  public final void m() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    r();
  }
  
  @Override
  public final boolean p(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  /**
   * Accepts any variable id without storing it or setting a flag.
   */
  @Override
  public final boolean w(int paramInt, Object paramObject) {
    return true;
  }
}
