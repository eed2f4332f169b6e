/*
 * Binds one timer row: each bind builds a SmartTaskViewModel for the task at the holder's adapter
 * position and sets the header switch from it. Flipping the switch changes the task's on/off state
 * through the TimersFragment's TimerViewModel. Tapping the error icon shows a tooltip about the
 * flagged start and stop times. The fragment is reached only through adapter.footerListener, so
 * nothing happens before it has been set.
 */
package app.timer;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;

import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskJob;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

import app.gateway.BaseGatewayActivity;
import app.itemholder.ItemViewHolder;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state.SmartTaskViewModel;
import app.tooltip.Tooltip;
import app.ui.binding.DialogBaseBinding;
import app.ui.binding.SwitchRowBinding;
import app.viewmodel.TimerViewModel;

public final class CreateTimerViewHolder extends ItemViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public final TimerAdapter adapter;
    public final DialogBaseBinding binding;
    public SmartTask task;
    public Tooltip tooltip;

    public CreateTimerViewHolder(TimerAdapter timerAdapter, DialogBaseBinding binding) {
        super(binding.getRoot());
        adapter = timerAdapter;
        this.binding = binding;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TimersFragment listener = adapter.footerListener;
        if (listener != null) {
            SmartTask currentTask = binding.headerBinding.viewModel.task;
            listener.createViewModel();
            // Only a saved task with at least one action can be switched on or off
            if (currentTask.getInstanceIdInt() != 0 && ((currentTask.getStartAction() != null && !currentTask.getStartAction().isEmpty()) || (currentTask.getEndAction() != null && !currentTask.getEndAction().isEmpty()))) {
                // Re-asserts the new state; CompoundButton only notifies listeners when the state
                // changes, so this does not call back here.
                button.setChecked(isChecked);
                TimerViewModel viewModel = listener.createViewModel();
                int operation;
                // The on/off flag is inverted, and a different event code is recorded for each
                // direction.
                if (currentTask.getOnOff()) {
                    currentTask.setOnOff(0);
                    operation = 1132;
                } else {
                    currentTask.setOnOff(1);
                    operation = 1131;
                }
                SmartTaskManager taskManager = viewModel.taskManager;
                // The save goes through the manager's executor rather than running on the calling
                // thread.
                taskManager.executor.execute(new SmartTaskJob(taskManager, currentTask, 2));
                // eventCode is set before taskToggled so that TimerListObserver, which reads
                // eventCode when taskToggled changes, logs the code for this toggle.
                viewModel.eventCode.set(operation);
                viewModel.taskToggled.setValue(currentTask);
                return;
            }
            // Unsaved tasks, and tasks with no start or end action, go to the view model's
            // toggleTask instead.
            listener.createViewModel().toggleTask(currentTask, true);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == com.selravik.tradfri.lighting.R.id.iv_error_info_click) {
            TimerAdapter timerAdapter = adapter;
            BaseGatewayActivity context = timerAdapter.context;
            // When start and stop fall on the same time of day, one explanation is shown; any
            // other flagged case gets the message about their order.
            if (LightingUtils.isSameTimeOfDay(context, DateFormat.is24HourFormat(context), LightingUtils.buildStartTimeText(task, context), LightingUtils.buildStartText(task, context), task)) {
                showTooltip(view, context.getString(com.selravik.tradfri.lighting.R.string.the_start_and_stop_time_are_th));
            } else {
                showTooltip(view, context.getString(com.selravik.tradfri.lighting.R.string.the_order_of_start_and_stop_ti));
            }
        }
    }

    @Override
    public final void bindItem(int position) {
        // Reads the task at getAdapterPosition() rather than the position argument; this holder is
        // only created for positions below timerCount.
        task = (SmartTask) adapter.timers.get(getAdapterPosition());
        SmartTaskViewModel viewModel = new SmartTaskViewModel(task, this);
        binding.setViewModel(viewModel);
        SwitchRowBinding headerBinding = binding.headerBinding;
        headerBinding.iconView.setVisibility(View.GONE);
        // The listener is detached while the recycled switch is set from the model, so binding
        // does not fire onCheckedChanged and toggle the task. It is reattached afterwards.
        headerBinding.toggleButton.setOnCheckedChangeListener(null);
        headerBinding.toggleButton.setChecked(((Boolean) binding.mViewModel.enabled.get()).booleanValue());
        headerBinding.toggleButton.setOnCheckedChangeListener(this);
        headerBinding.iconView.setOnClickListener(this);
        binding.executePendingBindings();
    }

    /**
     * Any tooltip still showing from this holder is dismissed first, so only one is open. Tablets
     * and phones use different spacing resources and a maximum versus minimum width.
     */
    public final void showTooltip(View view, String text) {
        Tooltip current = tooltip;
        if (current != null && current.isShowing()) {
            tooltip.dismiss();
        }
        TimerAdapter timerAdapter = adapter;
        if (LightingUtils.isTablet(timerAdapter.context)) {
            tooltip = CommonHelpers.buildTooltip(timerAdapter.context, view, text, -2, com.selravik.tradfri.lighting.R.dimen.padding_2, com.selravik.tradfri.lighting.R.dimen.tooltip_margin_end, com.selravik.tradfri.lighting.R.dimen.padding_16, com.selravik.tradfri.lighting.R.dimen.padding_16, com.selravik.tradfri.lighting.R.dimen.tooltip_max_width);
        } else {
            tooltip = CommonHelpers.buildTooltip(timerAdapter.context, view, text, -1, com.selravik.tradfri.lighting.R.dimen.padding_50, com.selravik.tradfri.lighting.R.dimen.padding_32, com.selravik.tradfri.lighting.R.dimen.padding_16, com.selravik.tradfri.lighting.R.dimen.padding_16, com.selravik.tradfri.lighting.R.dimen.tooltip_min_width);
        }
        tooltip.show();
    }
}
