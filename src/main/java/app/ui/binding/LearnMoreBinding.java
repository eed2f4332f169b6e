/*
 * Binds a learn-more panel of three texts to a MessageInfo item. setItem stores the item and marks
 * 0x1, and invalidateAll() marks 0x2. On either flag, executeBindings() reads the follow-up and
 * instruction resource ids from the item and sets them as HTML into the first and second texts.
 * The third text is never written here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.logfilter.MessageInfo;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

public final class LearnMoreBinding extends TripleTextBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the learn-more link is mapped, at binding index 3, after the three texts.
    sViewsWithIds.put(R.IdResources.tv_learn_more_link, 3);
  }

  public LearnMoreBinding(DataBindingComponent bindingComponent, View root, TextView firstText, TextView secondText,
      TextView thirdText) {
    super(bindingComponent, root, firstText, secondText, thirdText);
  }

  /**
   * Sets only 0x2. executeBindings() treats that like an item change, so the next pass rebinds the texts even if
   * no item was set.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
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
      // Variable id 30 is the item; other ids return false.
      if (30 == variableId) {
        setItem((MessageInfo) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public final void setItem(@Nullable MessageInfo Item) {
    this.item = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    // Both ids start at 0 and stay 0 when item is null, so the texts are then set with resource id
    // 0.
    int itemInstructionRes = 0;
    int itemFollowUpRes = 0;
    MessageInfo item = this.item;

    // 0x3 means the item changed or everything was invalidated. Example: invalidateAll() with no
    // item sets 0x2, and 0x2 & 0x3 = 2, so both texts are set with id 0.
    if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.instructionRes
                itemInstructionRes = item.instructionRes;
                // read item.followUpRes
                itemFollowUpRes = item.followUpRes;
            }
    }
    // Same mask as above, so the texts are written exactly when the ids were read.
    if ((dirtyFlags & 0x3L) != 0) {

        // The follow-up text goes to the first view and the instruction text to the second, not in
        // field-name order.
        AppUtils.setHtmlText(this.firstText, itemFollowUpRes);
        AppUtils.setHtmlText(this.secondText, itemInstructionRes);
    }
  }
  // dirty flag
  public long mDirtyFlags;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
