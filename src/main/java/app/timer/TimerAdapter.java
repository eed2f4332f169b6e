/*
 * Feeds the timer list: one row per task in timers, then one footer row whose kind depends on how
 * many tasks there are. The TimersFragment sets itself as timerListener and footerListener, which
 * holders read to reach it. TimerListObserver replaces timers when the view model's list changes.
 */
package app.timer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.gateway.BaseGatewayActivity;
import app.itemholder.ItemViewHolder;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import app.ui.binding.DialogBaseBinding;
import app.ui.binding.FloatingButtonBinding;
import app.ui.binding.ListItemBaseBinding;
import app.ui.binding.ModelBinding;

public final class TimerAdapter extends Refreshable {
    public final BaseGatewayActivity context;
    public TimersFragment timerListener = null;
    public TimersFragment footerListener = null;
    public int timerCount = 0;
    /**
     * Raw list of SmartTask objects, replaced by reference from the view model rather than copied.
     */
    public ArrayList timers = new ArrayList();

    public TimerAdapter(BaseGatewayActivity context) {
        this.context = context;
    }

    /**
     * Also refreshes timerCount, which getItemViewType reads, so the count there comes from the
     * latest getItemCount call; 3 tasks give 4 rows.
     */
    @Override
    public final int getItemCount() {
        timerCount = this.timers.size();
        return timerCount + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Timer rows come first, followed by a single footer row
        int count = this.timerCount;
        // Example with 3 tasks: positions 0 to 2 are 10006 and position 3 is -1, the new-timer
        // footer. With 10 or more tasks the footer is 10008, and with none, position 0 is 10009.
        if (position < count) {
            return 10006;
        }
        if (position == count) {
            if (timers.size() >= 10) {
                return 10008;
            }
            if (timers.size() == 0) {
                return 10009;
            }
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindItem(position);
    }

    /**
     * 10006 builds a timer row, 10008 the maximum-timers footer (FooterViewHolder kind 1), and
     * 10009 the empty-list row. Any other type, such as -1, builds the new-timer footer (kind 0).
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType != 10006) {
            if (viewType != 10008) {
                if (viewType != 10009) {
                    LayoutInflater inflater = LayoutInflater.from(group.getContext());
                    ListItemBaseBinding binding = (ListItemBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, com.selravik.tradfri.lighting.R.layout.new_timer_footer_view, group, false);
                    return new FooterViewHolder(this, binding);
                }
                LayoutInflater inflater = LayoutInflater.from(group.getContext());
                FloatingButtonBinding binding = (FloatingButtonBinding) androidx.databinding.DataBindingUtil.inflate(inflater, com.selravik.tradfri.lighting.R.layout.empty_timer_view, group, false);
                return new EmptyTimerViewHolder(this, binding);
            }
            LayoutInflater inflater = LayoutInflater.from(group.getContext());
            ModelBinding binding = (ModelBinding) androidx.databinding.DataBindingUtil.inflate(inflater, com.selravik.tradfri.lighting.R.layout.max_timer_footer_view, group, false);
            return new FooterViewHolder(this, binding);
        }
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        DialogBaseBinding binding = (DialogBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, com.selravik.tradfri.lighting.R.layout.create_timer_adapter_layout, group, false);
        return new CreateTimerViewHolder(this, binding);
    }
}
