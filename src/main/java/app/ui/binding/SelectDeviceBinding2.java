package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.f;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.RemoteSelectionViewModel;

import com.selravik.tradfri.lighting.R;

public final class SelectDeviceBinding2 extends RecyclerBaseBinding2 {
  public long dirtyFlags;
  
  /**
   * The device list is slot 1. Slot 0 is not in this map.
   */
  public static final SparseIntArray idToIndex = new SparseIntArray();
  
  static {
    idToIndex.put(R.id.rv_select_device, 1);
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
      // Neither p() nor w() adds bits, so only m() makes l() report pending.
      this.dirtyFlags = 2L;
    } 
    r();
  }
  
  @Override
  public final boolean p(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public final boolean w(int paramInt, Object paramObject) {
    // Id 41 must be a RemoteSelectionViewModel or the cast throws. The value is not stored and no
    // flag is set.
    if (41 == paramInt) {
      paramObject = (RemoteSelectionViewModel)paramObject;
      return true;
    } 
    return false;
  }
  
  public SelectDeviceBinding2(f paramBindingComponent, View paramView, RecyclerView paramRecyclerView) {
    super(paramBindingComponent, paramView, paramRecyclerView);
  }
}
