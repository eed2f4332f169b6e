package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.f;
import androidx.lifecycle.t_2;

import app.ui.IncludedLayouts;

import com.selravik.tradfri.lighting.R;

public final class AccessoryListBinding extends ListFooterBinding {
  public static final IncludedLayouts includedLayouts;
  
  public static final SparseIntArray idToIndex;
  
  /**
   * Starts at 0. m() sets it to 2 for the first pass.
   */
  public long dirtyFlags;
  
  static {
    // Four view slots. The included accessory row fills slot 2 inside container slot 1, and the
    // divider is slot 3.
    includedLayouts = new IncludedLayouts(4);
    includedLayouts.setIncludes(1, new String[] { "adapter_stv_accessory_view" }, new int[] { 2 }, new int[] { R.layout.adapter_stv_accessory_view });
    idToIndex = new SparseIntArray();
    idToIndex.put(R.id.accessory_divider, 3);
  }
  
  public AccessoryListBinding(f paramBindingComponent, View paramView1, View paramView2, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, CardBaseBinding paramCardBaseBinding) {
    super(paramBindingComponent, paramView1, paramView2, paramLinearLayout1, paramLinearLayout2, paramCardBaseBinding);
  }
  
  @Override
  public final void h() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    } 
    this.listItem.i();
  }
  
  @Override
  public final boolean l() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    // Reports pending when either this binding's flags or the included row report changes.
    return (this.listItem.l() || false);
  }
  
  @Override
  public final void m() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    } 
    this.listItem.m();
    r();
  }
  
  @Override
  public final boolean p(int paramInt1, Object paramObject, int paramInt2) {
    // Only a change from the included row (index 0, field id 0) sets bit 0x1. Anything else
    // returns false.
    if (paramInt1 != 0)
      return false; 
    paramObject = (CardBaseBinding)paramObject;
    if (paramInt2 != 0)
      return false; 
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
      return true;
    } 
  }
  
  @Override
  public final void u(t_2 paramLifecycleOwner) {
    // The included row receives the same lifecycle owner.
    super.u(paramLifecycleOwner);
    this.listItem.u(paramLifecycleOwner);
  }
  
  @Override
  public final boolean w(int paramInt, Object paramObject) {
    return true;
  }
}
