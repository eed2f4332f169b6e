/*
 * Binds the accessory row and forwards invalidation, pending checks, the lifecycle owner and
 * binding passes to the included accessory card. It holds no variables of its own. A dirty-flag
 * word, guarded by synchronized(this), records the work: bit 0x1 when the card reports field
 * change 0, and bit 0x2 on a full invalidate. executeBindings() clears the flags and then runs the
 * card's own pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


public final class AccessoryViewBinding extends AccessoryLayoutBinding {
  public static final IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    // Registers one include under index 1: the accessory-view layout, placed at binding index 2.
    sIncludes = new IncludedLayouts(4);
    sIncludes.setIncludes(1, 
      new String[] {"adapter_stv_accessory_view"},
      new int[] {2},
      new int[] {com.selravik.tradfri.lighting.R.layout.adapter_stv_accessory_view});
    sViewsWithIds = new SparseIntArray();
    // The room-name text view gets binding index 3.
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.single_stv_room_name, 3);
  }

  public AccessoryViewBinding(final DataBindingComponent bindingComponent,
      @NonNull final View root, LinearLayout firstLayout, LinearLayout secondLayout,
      TextView singleStvRoomName, CardBaseBinding accessoryItem) {
    super(bindingComponent, root, firstLayout, secondLayout, singleStvRoomName, accessoryItem);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidates the included card too, so a full refresh also reaches its views; this needs
    // accessoryItem to be non-null.
    accessoryItem.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included card counts as pending here, even when this binding's own flags
    // are clear.
    if (accessoryItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is held here; any id returns true and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeAccessoryItem((CardBaseBinding) object, fieldId);
        default:
        return false;
    }
  }
  /**
   * Only field id 0 sets 0x1 and returns true; any other field id is ignored and returns false.
   */
  private boolean onChangeAccessoryItem(CardBaseBinding AccessoryItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
        // The flags are cleared without being read, so every pass delegates to the card whatever
        // was set.
        executeBindingsOn(accessoryItem);
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner down so the included card observes on the same lifecycle.
    accessoryItem.setLifecycleOwner(lifecycleOwner);
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): accessoryItem
      flag 1 (0x2L): null
    flag mapping end*/
}
