/*
 * Row shown when there are no timers. The binding uses this holder as its model, and its
 * brightness callback passes the row position to the TimersFragment, which raises the
 * "SMART_TASK_FRAGMENT" event.
 */
package app.timer;

import app.itemholder.ItemViewHolder;
import app.listener.BrightnessListener;
import app.ui.binding.FloatingButtonBinding;

public final class EmptyTimerViewHolder extends ItemViewHolder implements BrightnessListener {
    public final TimerAdapter adapter;
    public final FloatingButtonBinding binding;

    public EmptyTimerViewHolder(TimerAdapter timerAdapter, FloatingButtonBinding binding) {
        super(binding.getRoot());
        adapter = timerAdapter;
        this.binding = binding;
    }

    @Override
    public final void onBrightnessChanged(int brightness) {
        TimersFragment listener = adapter.timerListener;
        if (listener != null) {
            listener.onBrightnessChanged(getAdapterPosition());
        }
    }

    @Override
    public final void bindItem(int position) {
        FloatingButtonBinding binding = this.binding;
        binding.setModel(this);
        binding.executePendingBindings();
        // setHintVisible(true) sets the fragment's layout view to GONE while this empty row is
        // bound.
        adapter.footerListener.setHintVisible(true);
    }
}
