/*
 * Binds a content screen with a button and a label that both report clicks to one GroupIconState
 * view model. The public constructor maps eleven views and gives the button, add-speaker image and
 * label to the base class. It then clears tags, creates callback 2 for the button and callback 1
 * for the label, and invalidates. The first executeBindings() attaches both callbacks. A button
 * click sets the model's name to null, and a label click sets its dimmer to null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.lighting.state.GroupIconState;

/**
 * Content screen with two clickable views. The button uses callback 2 and the label uses callback
 * 1. Each calls executeBindings(null) on a field of the bound GroupIconState.
 */
public final class ImageTextBindingBaseImpl extends ImageTextBindingBase implements ClickHandler {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Indexes 3 to 10 cover the guidelines, the scroll container, the add-speaker image and two
    // descriptions; the constructor reads the label at 1, the button at 2 and the root at 0.
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.main_guideline_start, 3);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.main_guideline_end, 4);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.mainContentLayout, 5);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.guideline_start, 6);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.guideline_end, 7);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.iv_add_speaker, 8);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.description1, 9);
    sViewsWithIds.put(com.selravik.tradfri.lighting.R.IdResources.description2, 10);
  }

  // listeners
  @NonNull
  public final ItemClickListener mCallback2;
  @NonNull
  public final ItemClickListener mCallback1;

  public ImageTextBindingBaseImpl(@NonNull View root) {
    // The 11-slot array spans indexes 0 to 10, one more than the highest mapped index.
    this(null, root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds));
  }
  private ImageTextBindingBaseImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root
          , (androidx.appcompat.widget.AppCompatButton) bindings[2]
          , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
          , (android.widget.TextView) bindings[1]
          );
    // These locals are looked up but not kept.
    TextView description1 = (TextView) bindings[9];
    TextView description2 = (TextView) bindings[10];
    Guideline guidelineEnd = (Guideline) bindings[7];
    Guideline guidelineStart = (Guideline) bindings[6];
    ScrollView mainContentLayout = (ScrollView) bindings[5];
    Guideline mainGuidelineEnd = (Guideline) bindings[4];
    Guideline mainGuidelineStart = (Guideline) bindings[3];
    this.button.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.labelView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new ItemClickListener(this, 2);
    // Both callbacks exist before invalidateAll(), so the first pass can attach them.
    mCallback1 = new ItemClickListener(this, 1);
    // Sets 0x2, so the next executeBindings() attaches both listeners.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, dropping any pending 0x1; executeBindings() acts on 0x2 only.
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
    boolean variableSet = true;
      // Id 41 takes the view model; a value that is not a GroupIconState makes the cast throw
      // ClassCastException.
      if (41 == variableId) {
        this.viewModel = (GroupIconState) variable;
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
    // No observed fields exist; every change returns false.
    switch (localFieldId) {
        default:
        return false;
    }
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Listeners are attached only on the full-rebind flag 0x2, which invalidateAll() sets.
    if ((dirtyFlags & 0x2L) != 0) {

        // The button is wired to callback 2 and the label to callback 1, matching the cases in
        // onClick.
        this.button.setOnClickListener(mCallback2);
        this.labelView.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      // Button callback, id 2: clears the model's name value.
      case 2: {
        GroupIconState viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        // Despite its name, this flag is true when viewModel is non-null; with no model bound, the
        // click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.name.setValue(null);
        }
        break;
      }
      // Label callback, id 1: clears the model's dimmer value.
      case 1: {
        GroupIconState viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.dimmer.setValue(null);
        }
        break;
      }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
