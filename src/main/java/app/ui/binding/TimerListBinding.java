/*
 * Keeps a RecyclerView's TimerAdapter pointed at the timers list of the current TimerViewModel.
 * setVariable() stores the model, invalidateAll() forces a pass, and change notices from the
 * observed list set a bit through onFieldChange(). Each pass registers the current list as local
 * field 0, then gives it to the adapter and calls notifyDataSetChanged().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import app.timer.TimerAdapter;
import app.viewmodel.TimerViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;

public final class TimerListBinding extends FabRecyclerBinding {
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();
    /**
     * The field starts at 0, so nothing is bound until setVariable() or invalidateAll() runs.
     */
    public long dirtyFlags;

    static {
        VIEW_INDICES.put(R.id.create_timer_layout, 2);
        VIEW_INDICES.put(R.id.addDeviceBtn, 3);
    }

    public TimerListBinding(final DataBindingComponent f, final View view, final FloatingActionButton floatingActionButton, final RelativeLayout relativeLayout, final RecyclerView recyclerView) {
        super(f, view, floatingActionButton, relativeLayout, recyclerView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // The snapshot and reset happen under the lock. A list change during the pass sets 0x1
        // again for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final TimerViewModel viewModel = this.viewModel;
        ObservableArrayList timers = null;
        Label_0082: {
            // Mask 0x7 covers a change to the timers (0x1), a new viewModel (0x2) and invalidateAll() (0x4).
            if ((dirtyFlags & 0x7L) == 0x0L) {
                break Label_0082;
            }
            if (viewModel != null) {
                timers = viewModel.timers;
            }
            // The current timers, or null without a viewModel, are passed as local field 0. onFieldChange()
            // routes local field 0 to onChangeViewModelTimers.
            updateRegistration(0, timers);
        }
        // With no bits set the adapter is left alone.
        if ((dirtyFlags & 0x7L) == 0x0L) {
            return;
        }
        // The adapter is read from the recycler on every pass. A recycler with no adapter skips
        // the update, and an adapter of another type throws ClassCastException here.
        final TimerAdapter timerAdapter = (TimerAdapter)this.recyclerView.getAdapter();
        if (timerAdapter != null) {
            // The list is assigned before notifyPropertyChanged() is called on the adapter. A null viewModel hands the
            // adapter a null list.
            timerAdapter.timers = timers;
            timerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This overwrites any pending bits. That does no harm, because any bit in mask 0x7
            // runs the whole pass.
            this.dirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
            case 0:
                // Local field 0 is the list registered by updateRegistration() in
                // executeBindings().
                return this.onChangeViewModelTimers((ObservableArrayList)o, fieldId);
        }
    }

    private boolean onChangeViewModelTimers(final ObservableArrayList timers, final int fieldId) {
        // Only fieldId 0 marks the list as changed. Other ids return false and leave the flags
        // alone.
        if (fieldId != 0) return false;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object viewModel) {
        // Only variable id 41 is accepted, and any other id returns false.
        if (41 == variableId) {
            this.viewModel = (TimerViewModel)viewModel;
            synchronized (this) {
                // For example, a new model sets 0x2, so dirtyFlags & 0x7 is non-zero. The next
                // pass then registers that model's timers and refreshes the adapter.
                this.dirtyFlags |= 0x2L;
            }
            this.notifyPropertyChanged(41);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
