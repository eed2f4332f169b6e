/*
 * Binds a timer row whose header is a nested SwitchRowBinding and whose body is a LinearLayout.
 * setViewModel(), also reached through setVariable() with id 41, stores a SmartTaskViewModel,
 * raises bit 2 and requests a rebind. invalidateAll() raises bit 4 and invalidates the header too,
 * while a header change reported to onFieldChange raises bit 1. executeBindings() hands the model
 * to the header and expands the container once for a task marked new, then runs the header's own
 * pending bindings. hasPendingBindings() and setLifecycleOwner() also cover the header.
 */
package app.ui.binding;


import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SmartTask;

import app.groupui.ExpandCollapseAnimation;
import app.state.SmartTaskViewModel;
import app.state2.DeviceUiUtils;

public final class TimerRowBinding extends DialogBaseBinding {

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    if (41 == variableId) {
      setViewModel((SmartTaskViewModel) variable);
      return true;
    }
    return false;
  }

  public static final IncludedLayouts TIMER_INCLUDES;

  static {
    // Six binding slots; the view in slot 2 includes create_timer_common_view, whose binding takes
    // slot 3.
    TIMER_INCLUDES = new IncludedLayouts(6);
    TIMER_INCLUDES.setIncludes(2, new String[] {"create_timer_common_view"},
        new int[] {3}, new int[] {R.layout.create_timer_common_view});
  }

  public static final SparseIntArray TIMER_IDS;

  static {
    TIMER_IDS = new SparseIntArray();
    TIMER_IDS.put(R.id.guideline_start, 4);
    TIMER_IDS.put(R.id.guideline_end, 5);
  }

  public long dirtyFlags;
  public TimerRowBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final SwitchRowBinding headerBinding,
      final LinearLayout container) {
    super(bindingComponent, root, headerBinding, container);
  }

  @Override
  public final void setViewModel(final SmartTaskViewModel viewModel_) {
    this.viewModel = viewModel_;
    // Both fields get the same reference, so code reading either one sees the new model.
    this.mViewModel = viewModel_;
    synchronized(this) {
      dirtyFlags |= 2;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SmartTaskViewModel viewModel = this.viewModel;
    int containerHeight = 0;
    SmartTask task = null;
    // Mask 6 covers bits 2 and 4 only; bit 1, a header change, skips this block and leads only to
    // executeBindingsOn() below.
    if ((dirtyFlags & 6) != 0) {

      if (viewModel != null) {
        task = viewModel.task;
      }
    }
    if ((dirtyFlags & 6) != 0) {
      this.headerBinding.setViewModel(viewModel);

      final LinearLayout container = TimerRowBinding.this.container;

      // a newly created task expands its row once, starting from a height of one pixel
      if (task != null && task.isNew()) {
        // Clearing the mark first means later passes, full rebinds included, do not replay the
        // expansion.
        task.setNew(false);
        float originalHeight = container.getContext().getResources().getDimension(
            R.dimen.create_timer_row_height);
        // Target height is the row height plus a divider, both in pixels and truncated to int; for
        // example 168.0 plus 3.0 gives 171.
        containerHeight = (int) (
            originalHeight + container.getContext().getResources().getDimension(
                R.dimen.divider_height_1));
        // Starts visible at 1 px, so the animation grows the row from almost collapsed.
        container.getLayoutParams().height = 1;
        container.setVisibility(View.VISIBLE);
        String tag = DeviceUiUtils.TAG;
        Animation animation = new ExpandCollapseAnimation(container, containerHeight, 4);
        // With the 100 ms start offset below, the 400 ms expansion ends 500 ms after
        // startAnimation().
        animation.setDuration(400L);
        animation.setStartOffset(100L);
        container.startAnimation(animation);
      }
    }
    // Runs on every pass whatever the flags, so pending header work is flushed even when nothing
    // in this row changed.
    executeBindingsOn(this.headerBinding);
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    boolean returnStatement = false;
    switch(localFieldId) {
      case 0 :
        returnStatement = onChangeHeaderBinding((SwitchRowBinding) object, fieldId);
    }
    return returnStatement;
  }

  private boolean onChangeHeaderBinding(final SwitchRowBinding HeaderBinding, final int fieldId) {
    boolean changeReturnStatement = false;
    switch(fieldId) {
      case 0 :
        synchronized(this) {
          this.dirtyFlags |= 1;
        }
        return true;
    }
    return changeReturnStatement;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
    }
    // The header is invalidated as well, so a full rebind of the row fully rebinds the header too.
    headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The row counts as pending while the header alone still has work.
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(final androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    headerBinding.setLifecycleOwner(lifecycleOwner);
  }
}
