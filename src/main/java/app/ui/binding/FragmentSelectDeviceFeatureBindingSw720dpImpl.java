/*
 * Binding for a device-selection screen with a recycler view; its passes write nothing, and it
 * only tracks whether a rebind was requested.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.RemoteSelectionViewModel;

import com.selravik.tradfri.lighting.R;

public final class FragmentSelectDeviceFeatureBindingSw720dpImpl extends FragmentSelectDeviceFeatureBinding {
  public long dirtyFlags;
  
  /**
   * Maps the recycler view's id to slot 1 of the view array.
   */
  public static final SparseIntArray idToIndex = new SparseIntArray();
  
  static {
    idToIndex.put(R.id.rv_select_device, 1);
  }
  
  @Override
  public final void executeBindings() {
    synchronized (this) {
      // Clearing the bits is the whole pass, since no view here depends on a variable.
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
      // Neither onFieldChange() nor setVariable() adds bits, so only invalidateAll() makes hasPendingBindings() report pending.
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    // Variable id 41 is cast to RemoteSelectionViewModel, so a value of another type throws, but
    // the value is not kept and no rebind is requested; other ids return false.
    if (41 == paramInt) {
      paramObject = (RemoteSelectionViewModel)paramObject;
      return true;
    } 
    return false;
  }
  
  public FragmentSelectDeviceFeatureBindingSw720dpImpl(DataBindingComponent paramBindingComponent, View paramView, RecyclerView paramRecyclerView) {
    super(paramBindingComponent, paramView, paramRecyclerView);
  }
}
