/*
 * Shows a MessageInfo on an outlet control row. setViewModel(), reached directly or through
 * setVariable() with id 30, stores the model, marks it dirty and requests a rebind.
 * executeBindings() then puts the message text in the subtitle and uses the step value as the
 * icon's image resource. It also derives content descriptions for the icon, title and subtitle
 * from the message. The title's text itself is not changed here, only its description.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.layout.CommonHelpers;
import app.logfilter.MessageInfo;
import app.support.TextHelpers;

/**
 * Flag bits: 1 means the view model changed and 2 means a full rebind. executeBindings() updates views when
 * either is set.
 */
public final class OutletControlBinding extends InfoBaseBinding {

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // The only entry, placing the outlet container at binding index 4.
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.rl_control_outlet, 4);
  }

  public long dirtyFlags;
  public OutletControlBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final AppCompatImageView imageView,
      final TextView titleView, final TextView subtitleView) {
    super(bindingComponent, root, imageView, titleView, subtitleView);
  }

  @Override
  public final void setViewModel(final MessageInfo viewModel_) {
    // Stored before the flag is raised, so the pass that the rebind request triggers sees the new
    // model.
    mViewModel = viewModel_;
    synchronized(this) {
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The local copy shadows the field; clearing the field at once lets a setViewModel()
      // arriving during the pass schedule another one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MessageInfo messageInfoViewModel = mViewModel;
    String imagePrefix = null;
    String valuePrefix = null;
    String descriptionDescription = null;
    String content = null;
    int res = 0;
    if ((dirtyFlags & 3) != 0) {
      // A null model leaves content null and res 0, so the icon receives resource id 0 and the
      // descriptions are built from null.
      if (messageInfoViewModel != null) {
        content = messageInfoViewModel.message;
        res = messageInfoViewModel.step;
      }
      imagePrefix = TextHelpers.concat(content, "_value_image");
      valuePrefix = TextHelpers.concat(content, "_value");
      descriptionDescription = TextHelpers.concat(content, "_value_description");
    }
    if ((dirtyFlags & 3) != 0) {
      if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
        this.iconView.setContentDescription(imagePrefix);
        this.titleText.setContentDescription(descriptionDescription);
        this.subtitleText.setContentDescription(valuePrefix);
      }
      // step is used directly as a drawable resource id, and it is set even when the SDK check
      // above skips the descriptions.
      this.iconView.setImageResource(res);
      CommonHelpers.setTextIfChanged(this.subtitleText, content);
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    boolean variableSet = true;
    if (30 == variableId) {
      // A non-MessageInfo value fails the cast with ClassCastException; any id other than 30
      // returns false without touching state.
      setViewModel((MessageInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
