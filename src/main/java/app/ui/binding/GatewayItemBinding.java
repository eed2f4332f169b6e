/*
 * Binds a gateway list item whose button, when clicked, asks the bound ButtonAction to check
 * market details. The public constructor maps the root's views into a four-slot array, passes the
 * button to the base class, clears tags, creates one click callback with id 1 and invalidates
 * everything. The first executeBindings() after that attaches the callback. onClick reads the
 * current action at click time, so changing the action never needs the listener reattached.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.viewmodel.ButtonAction;

public final class GatewayItemBinding extends ButtonBindingBase implements ClickHandler {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The image and title text are given indexes 2 and 3; the constructor reads the button at 1
    // and the root at 0.
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.gateway_image, 2);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.title_text, 3);
  }

  // listeners
  @NonNull
  public final ItemClickListener mCallback1;

  public GatewayItemBinding(@NonNull View root) {
    // mapBindings fills an array of 4 views; the null arguments mean no binding component and no
    // includes.
    this(null, root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
  }
  private GatewayItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root
          , (androidx.appcompat.widget.AppCompatButton) bindings[1]
          );
    // These locals are looked up but not kept.
    ImageView gatewayImage = (ImageView) bindings[2];
    TextView titleText = (TextView) bindings[3];
    this.button.setTag(null);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ItemClickListener(this, 1);
    // Sets flag 0x2, so the first executeBindings() attaches the click listener.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // Id 41 stores the action and sets 0x1. executeBindings() ignores 0x1 because onClick reads mAction at click
    // time.
    boolean variableSet = true;
      if (41 == variableId) {
        this.action = (ButtonAction) variable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        requestRebind();
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so every change returns false and marks nothing.
    switch (localFieldId) {
        default:
        return false;
    }
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshots and clears under the lock, so a change made during the pass sets a fresh flag.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The listener is attached only on the full-rebind flag 0x2, which invalidateAll() sets. Later action
    // changes need no reattach.
    if ((dirtyFlags & 0x2L) != 0) {

        this.button.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    ButtonAction actionCheckMarketDetailsAction = this.action;
    // A click before any action is set, or after it is set to null, does nothing.
    if (actionCheckMarketDetailsAction != null) {
            actionCheckMarketDetailsAction.checkMarketDetails();
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): action
      flag 1 (0x2L): null
    flag mapping end*/
}
