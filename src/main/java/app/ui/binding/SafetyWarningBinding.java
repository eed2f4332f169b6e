/*
 * Binds a safety warning layout whose only active view is an action button. The constructor
 * locates its views from the root and builds an ItemClickListener with this handler and id 1. It
 * then marks a full rebind, and the pass that follows puts that listener on the button. onClick()
 * sends a null value to the current DialogViewModel's dismissEvents. setVariable() with id 41
 * stores that view model and requests a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.DialogViewModel;

/**
 * Flag bits: 1 means the view model was set and 2 means a full rebind. Only bit 2 leads to view
 * work in executeBindings().
 */
public final class SafetyWarningBinding extends ButtonBaseBinding implements ClickHandler {

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    boolean variableSet = true;
    if (41 == variableId) {
      // A value that is not a DialogViewModel fails the cast; null is stored, which makes a later
      // click do nothing.
      mViewModel = (DialogViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 1L;
      }
      notifyPropertyChanged(41);
      super.requestRebind();
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.safety_warning_text, 2);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.iv_device_icon, 3);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.llButtonLayout, 4);
  }

  public SafetyWarningBinding(final View root) {
    // mapBindings fills five slots, using VIEW_IDS for indexes 2 to 4; the private constructor
    // reads slot 0 as the RelativeLayout and slot 1 as the button.
    this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 5, null, VIEW_IDS));
  }

  private SafetyWarningBinding(final View root, final Object[] bindings) {
    // No DataBindingComponent is passed; the button from slot 1 becomes actionButton in
    // ButtonBaseBinding.
    super(null, root, (AppCompatButton) bindings[1]);
    ((RelativeLayout) bindings[0]).setTag(null);
    this.actionButton.setTag(null);
    setRootTag(root);
    // Must be assigned before invalidateAll(), because the full-rebind pass that invalidateAll() marks attaches whatever
    // mCallback holds.
    mCallback = new ItemClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    // the click listener only needs to be attached on a full rebind
    if ((dirtyFlags & 2) != 0) {
      this.actionButton.setOnClickListener(this.mCallback);
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * This -1 initializer runs right after the super call returns, before the constructor's
   * invalidateAll() replaces it with 2.
   */
  public long mDirtyFlags = -1;

  @Override
  public final void onClick(final int id) {
    // Read once into a local so the null check and the call use the same model; the id argument is
    // not consulted.
    final DialogViewModel viewModel1 = mViewModel;
    if (viewModel1 != null) {
      viewModel1.dismissEvents.setValue(null);
    }
  }

  public final ItemClickListener mCallback;
}
