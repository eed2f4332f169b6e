/*
 * Binds the devices-needed screen: a RecyclerView and an action button whose tap posts to the
 * DeviceListViewModel's backEvents. The view model is kept only for the click handler, so a new
 * model needs no view update. The only view work is attaching the click listener on a full
 * refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.pairing4.DeviceListViewModel;

import com.selravik.tradfri.lighting.R;

public final class DevicesNeededBinding extends RecyclerButtonBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ItemClickListener callback;
    /**
     * Bit 1 marks a new view model and bit 2 a full refresh. It starts at -1 until the
     * constructor's invalidateAll replaces it.
     */
    public long dirtyFlags = -1L;

    public DevicesNeededBinding(View view) {
        // Three views: the root layout at 0, the button at 1 and the RecyclerView at 2, found
        // through sViewsWithIds.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private DevicesNeededBinding(View view, Object[] bindings) {
        super(null, view, (RecyclerView) bindings[2], (AppCompatButton) bindings[1]);
        RelativeLayout container = (RelativeLayout) bindings[0];
        container.setTag(null);
        this.actionButton.setTag(null);
        this.setRootTag(view);
        // Button taps arrive in onClick with source id 1.
        this.callback = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    /**
     * Reads the model at tap time; with no model the tap does nothing. setValue(null) posts an
     * event that carries no value.
     */
    @Override
    public void onClick(int sourceId) {
        DeviceListViewModel model = this.viewModel;
        if (model != null) {
            model.backEvents.setValue(null);
        }

    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this){
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only bit 2 is tested, so a pass triggered by setVariable alone changes no view.
        if ((flags & 2L) != 0L) {
            this.actionButton.setOnClickListener(this.callback);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2;
        }

        this.requestRebind();
    }

    /**
     * No observables are ever registered here, so there is no field change to handle.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (41 == variableId) {
            this.viewModel = (DeviceListViewModel) variable;
            synchronized(this){
                this.dirtyFlags |= 1;
            }

            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        } else {
            return false;
        }
    }

    static {
        sViewsWithIds.put(R.id.devices_needed_recycler_view, 2);
    }
}
