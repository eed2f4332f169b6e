/*
 * Binds the device-found screen, whose only data hook is a click on the action button that clears
 * the color value in the bound LightSettingsState. setVariable() with id 41 stores the state and
 * sets bit 0x1, and invalidateAll() sets bit 0x2. executeBindings() acts only on 0x2, so the view
 * model changes no view and is read only at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.lighting.state.LightSettingsState;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;

public final class PairedDeviceFoundBinding extends ButtonLayoutBinding implements ClickHandler {
  public long dirtyFlags = -1L;
  
  public final ItemClickListener clickCallback;
  
  /**
   * Maps seven layout ids to slots 2 through 8; slots 0 and 1, the outer ConstraintLayout and the
   * button, are not in this map.
   */
  public static final SparseIntArray idToIndex = new SparseIntArray();
  
  static {
    idToIndex.put(R.id.main_guideline_start, 2);
    idToIndex.put(R.id.main_guideline_end, 3);
    idToIndex.put(R.id.main_content, 4);
    idToIndex.put(R.id.paired_device_background, 5);
    idToIndex.put(R.id.device_image, 6);
    idToIndex.put(R.id.iv_device_found_tick, 7);
    idToIndex.put(R.id.message, 8);
  }
  
  private static Object[] bindings(View paramView) {
    // Nine slots in all, with no included layouts.
    return ViewDataBinding.mapBindings(null, paramView, 9, null, idToIndex);
  }
  
  public PairedDeviceFoundBinding(View paramView) {
    this(paramView, bindings(paramView));
  }
  
  private PairedDeviceFoundBinding(View paramView, Object[] arrayOfObject) {
    super(null, paramView, (AppCompatButton)arrayOfObject[1], (AppCompatImageView)arrayOfObject[7], (ConstraintLayout)arrayOfObject[4], (AppCompatImageView)arrayOfObject[5]);
    // Clears the binding tags on the button and the outer layout before the root gets its own tag.
    this.actionButton.setTag(null);
    ((ConstraintLayout)arrayOfObject[0]).setTag(null);
    setRootTag(paramView);
    // Created before invalidateAll(), so a listener exists by the time the first executeBindings() pass attaches it.
    this.clickCallback = new ItemClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public final void onClick(int paramInt) {
    // The view model is read at click time, so the latest one set through setVariable() is used;
    // with none set, the click does nothing.
    LightSettingsState deviceFoundViewModel = this.viewModel;
    if (deviceFoundViewModel != null)
      deviceFoundViewModel.color.setValue(null); 
  }
  
  @Override
  public final void executeBindings() {
    long l;
    synchronized (this) {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    // Bit 0x2 is set only by invalidateAll(), so the listener is attached on a full rebind and not when the
    // view model changes (bit 0x1).
    if ((l & 0x2L) != 0L)
      this.actionButton.setOnClickListener(this.clickCallback); 
  }
  
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Replaces all bits with 0x2, so a pending 0x1 is dropped; no view reads the view model, so
      // nothing is lost.
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    // Only id 41 is accepted; the cast throws if the value is not a LightSettingsState, and a null
    // value is stored as it is, which makes later clicks do nothing.
    if (41 == paramInt) {
      this.viewModel = (LightSettingsState)paramObject;
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
      } 
      notifyPropertyChanged(41);
      requestRebind();
      return true;
    } 
    return false;
  }

  // The view model under the name this binding keeps it: the found screen's state, whose color event continues.
  public LightSettingsState viewModel;
}
