/*
 * Binds a color-setting screen whose content is an included seekbar layout, held in presenter.
 * setModel stores a ColorSettingViewModel, marks flag 0x2 and schedules a rebind. On the next
 * pass, executeBindings() hands the model to the presenter when 0x2 or the full-invalidate flag
 * 0x4 is set, and always runs the presenter's own pass. A field-0 change from the presenter only
 * sets 0x1, which does not re-push the model.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;


import app.colorpresets.ColorSettingViewModel;

public final class ColorSettingBinding extends ColorSettingDrawerBinding {
  public static final IncludedLayouts sIncludes;

  static {
    // Index 0 includes the color_setting_layout layout at binding index 1.
    sIncludes = new IncludedLayouts(2);
    sIncludes.setIncludes(0, 
      new String[] {"color_setting_layout"},
      new int[] {1},
      new int[] {com.selravik.tradfri.lighting.R.layout.color_setting_layout});
  }

  public ColorSettingBinding(DataBindingComponent bindingComponent, View root, SeekbarBinding presenter) {
    super(bindingComponent, root, presenter);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Only 0x4 is set, but it falls inside the 0x6 mask in executeBindings(), so the next pass
        // pushes the model to the presenter.
        mDirtyFlags = 0x4L;
    }
    presenter.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (presenter.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 41 is the model; any other id returns false, telling the caller it was not
      // taken.
      if (41 == variableId) {
        setModel((ColorSettingViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public final void setModel(@Nullable ColorSettingViewModel Model) {
    this.model = Model;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // Notifies observers of property 41 before scheduling the rebind.
    notifyPropertyChanged(41);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangePresenter((SeekbarBinding) object, fieldId);
        default:
        return false;
    }
  }
  /**
   * Only field id 0 sets 0x1; other field ids return false and mark nothing.
   */
  private boolean onChangePresenter(SeekbarBinding Presenter, int fieldId) {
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
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshots and clears the flags under the lock, so changes made during the pass set fresh
        // flags for the next one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ColorSettingViewModel model = this.model;

    // 0x6 is 0x2 | 0x4, meaning the model was set or everything was invalidated. Example: after
    // setModel only, dirtyFlags is 0x2 and 0x2 & 0x6 = 0x2, so the model is passed on. After only
    // a presenter change, 0x1 & 0x6 = 0, so it is not.
    if ((dirtyFlags & 0x6L) != 0) {
        presenter.setModel(model);
    }
        // Runs even when no flag matched, so the presenter still flushes its own pending bindings.
        executeBindingsOn(presenter);
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    presenter.setLifecycleOwner(lifecycleOwner);
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): presenter
      flag 1 (0x2L): model
      flag 2 (0x4L): null
    flag mapping end*/
}
