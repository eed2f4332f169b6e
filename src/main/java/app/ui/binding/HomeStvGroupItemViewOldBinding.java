/*
 * Wraps an included common group-item view and forwards all binding work to it. The included
 * binding arrives as a ViewDataBinding and is cast to LinearLayoutBinding at each use, so it must
 * be of that type or those calls throw ClassCastException. Flag 0x2 marks a full invalidate and
 * 0x1 marks a field-0 change from the included view. executeBindings() clears both flags and runs
 * the included view's pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;


public final class HomeStvGroupItemViewOldBinding extends IncludedWrapperBinding {
  public static final IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    // Index 1 includes stv_group_item_common_view_old at binding index 2; the two guidelines take
    // indexes 3 and 4.
    sIncludes = new IncludedLayouts(5);
    sIncludes.setIncludes(1, 
      new String[] {"stv_group_item_common_view_old"},
      new int[] {2},
      new int[] {com.selravik.tradfri.lighting.R.layout.stv_group_item_common_view_old});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.guideline_start, 3);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.guideline_end, 4);
  }

  public HomeStvGroupItemViewOldBinding(DataBindingComponent bindingComponent, View root, ViewDataBinding includedBinding) {
    super(bindingComponent, root, includedBinding);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    ((LinearLayoutBinding) includedBinding).invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included view counts as pending here, even when this binding's flags are
    // clear.
    if (((LinearLayoutBinding) includedBinding).hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are held; any id returns true and the value is dropped.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangecommonViewBind((LinearLayoutBinding) object, fieldId);
        default:
        return false;
    }
  }
  private boolean onChangecommonViewBind(LinearLayoutBinding commonViewBind, int fieldId) {
    // Only field id 0 sets 0x1; other field ids return false.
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
        // Runs the included pass whatever flags were set, since none are read before clearing.
        executeBindingsOn(((LinearLayoutBinding) includedBinding));
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passes the owner down so the included view observes on the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    ((LinearLayoutBinding) includedBinding).setLifecycleOwner(lifecycleOwner);
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): commonViewBind
      flag 1 (0x2L): null
    flag mapping end*/
}
