/*
 * Backs a card layout but binds no data to it: the views go to CardBaseBinding through the
 * constructor, and no variable or field change is acted on. invalidateAll() raises a dirty flag
 * and asks for a rebind. executeBindings() only resets that flag, and hasPendingBindings() reports
 * whether it is still raised. VIEW_IDS pairs eleven view resource ids with binding indexes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public final class CardBaseBindingImpl extends CardBaseBinding {

  /**
   * Keys are view resource ids and values are binding indexes, numbered 1 to 11 here with no index
   * repeated.
   */
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.ll_master_card_accessory_name, 1);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.tv_master_card_accessory_name, 2);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.cv, 3);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.tv_master_card_auto_mode, 4);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.tv_master_card_aqi, 5);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.iv_master_card_on_off, 6);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.fl_seek_bar_container, 7);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.dynamic_seek_bar, 8);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.rlMoreSettings, 9);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.ivMoreIcon, 10);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.ivRedDot, 11);
  }

  /**
   * Bit mask of pending work; every read and write in this class takes this object's lock.
   */
  public long dirtyFlags;
  public CardBaseBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final CardView cardView, final IndicatorSeekbar seekBar,
      final ImageView settingsIcon, final ImageView nestedScreenIcon, final ImageView closeIcon,
      final RelativeLayout itemContainer, final TextView statusView,
      final TextView nameView, final TextView accessoryName) {
    super(bindingComponent, root, cardView, seekBar, settingsIcon, nestedScreenIcon, closeIcon,
        itemContainer, statusView, nameView, accessoryName);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Bit 1 is the only flag; executeBindings() clears it without touching any view.
   */
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // True from invalidateAll() until the next executeBindings(); the constructor shown sets no
      // flag, so a fresh instance reports false until something invalidates it.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observable field is registered, so every change notification is reported as unhandled.
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    // Every variable id is reported as set, yet the value is not stored anywhere.
    return true;
  }
}
