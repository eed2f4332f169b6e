/*
 * Binds an accessory list card whose only observable is the included list-item binding and which
 * keeps no variables of its own. Its dirty bits live in one long guarded by the instance lock:
 * onFieldChange() sets 0x1 for a change in the include, and invalidateAll() sets 0x2.
 * executeBindings(), hasPendingBindings(), invalidateAll() and setLifecycleOwner() each also
 * forward to listItem, so the include stays in step with this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


import com.selravik.tradfri.lighting.R;

public final class AccessoryListBinding extends ListFooterBinding {
  public static final IncludedLayouts includedLayouts;
  
  public static final SparseIntArray idToIndex;
  
  /**
   * Starts at 0. invalidateAll() sets it to 2 for the first pass.
   */
  public long dirtyFlags;
  
  static {
    // Four bound views in all: the include sits at index 2 within layout slot 1, and the divider
    // id maps to index 3.
    includedLayouts = new IncludedLayouts(4);
    includedLayouts.setIncludes(1, new String[] { "adapter_stv_accessory_view" }, new int[] { 2 }, new int[] { R.layout.adapter_stv_accessory_view });
    idToIndex = new SparseIntArray();
    idToIndex.put(R.id.accessory_divider, 3);
  }
  
  public AccessoryListBinding(DataBindingComponent paramBindingComponent, View paramView1, View paramView2, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, CardBaseBinding paramCardBaseBinding) {
    super(paramBindingComponent, paramView1, paramView2, paramLinearLayout1, paramLinearLayout2, paramCardBaseBinding);
  }
  
  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    } 
    executeBindingsOn(this.listItem);
  }
  
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    return (this.listItem.hasPendingBindings() || false);
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    } 
    this.listItem.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // Only registration 0 with field id 0, meaning the whole included binding changed, marks this
    // binding dirty; any other combination is reported as unhandled.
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
  public final void setLifecycleOwner(LifecycleOwner paramLifecycleOwner) {
    super.setLifecycleOwner(paramLifecycleOwner);
    this.listItem.setLifecycleOwner(paramLifecycleOwner);
  }
  
  /**
   * Accepts every variable id and stores nothing, so setting a variable on this binding never
   * fails.
   */
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    return true;
  }
}
