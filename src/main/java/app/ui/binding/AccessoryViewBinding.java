package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.f;
import androidx.lifecycle.t_2;

import app.ui.c_2;

public final class AccessoryViewBinding extends AccessoryLayoutBinding {
  public static final c_2 sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new c_2(4);
    sIncludes.U(1, 
      new String[] {"adapter_stv_accessory_view"},
      new int[] {2},
      new int[] {com.selravik.tradfri.lighting.R.layout.adapter_stv_accessory_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.single_stv_room_name, 3);
  }

  public AccessoryViewBinding(final f bindingComponent,
      @NonNull final View root, LinearLayout firstLayout, LinearLayout secondLayout,
      TextView singleStvRoomName, SmartAssistantFragmentBinding accessoryItem) {
    super(bindingComponent, root, firstLayout, secondLayout, singleStvRoomName, accessoryItem);
  }

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    accessoryItem.m();
    r();
  }

  @Override
  public final boolean l() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (accessoryItem.l()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean w(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean p(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeAccessoryItem((SmartAssistantFragmentBinding) object, fieldId);
        default:
        return false;
    }
  }
  private boolean onChangeAccessoryItem(SmartAssistantFragmentBinding AccessoryItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void h() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
        accessoryItem.i();
  }

  @Override
  public final void u(t_2 lifecycleOwner) {
    super.u(lifecycleOwner);
    accessoryItem.u(lifecycleOwner);
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): accessoryItem
      flag 1 (0x2L): null
    flag mapping end*/
}
