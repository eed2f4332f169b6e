/*
 * Timer list screen: onActivityCreated builds a TimerAdapter, registers this fragment as both of
 * its listeners, sets the layout view's visibility from the task count, and observes the view
 * model's edit, toggle and list streams. While the screen is resumed, a local broadcast receiver
 * refreshes the timers. The floating button and the empty-list row both raise the
 * "SMART_TASK_FRAGMENT" event on the host.
 */
package app.timer;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseBindingFragment;
import app.listener.BrightnessListener;
import app.pairing.ClickDispatcher;
import androidx.lifecycle.ViewModelProvider;
import app.ui.binding.FabRecyclerBinding;
import app.viewmodel.TimerViewModel;
import app.viewmodel2.AppViewModelFactory;

public class TimersFragment extends BaseBindingFragment<FabRecyclerBinding, TimerViewModel> implements BrightnessListener, View.OnClickListener {
    public static final int noneValue = 0;
    /**
     * Alias of the base binding, set in onActivityCreated; setHintVisible and onResume use it, so
     * they need that method to have run.
     */
    public FabRecyclerBinding binding4;
    public TimerAdapter adapter;
    public BroadcastReceiver receiver2;

    @Override
    public final int getVariableId() {
        return 41;
    }

    @Override
    public final int getLayoutId() {
        return com.selravik.tradfri.lighting.R.layout.create_timer_fragment_layout;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        binding4 = binding;
        // Stays false until onResume sets it true.
        createViewModel().setScreenActive(false);
        setupActionBar();
        adapter = new TimerAdapter(host2);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding4.recyclerView.setLayoutManager(manager);
        binding4.recyclerView.setAdapter(adapter);
        binding4.fab.setOnClickListener(this);
        // Holders reach this fragment through these fields: footerListener for hint visibility and
        // switch toggles, timerListener for the empty row.
        adapter.timerListener = this;
        adapter.footerListener = this;
        getCacheManager().getSmartTasks();
        // The layout view is shown only for 1 to 9 tasks: 4 tasks show it, while 0 or 10 hide it.
        // Footer rows set it again when they are bound.
        if (getCacheManager().getSmartTasks().size() < 10) {
            if (getCacheManager().getSmartTasks().size() != 0) {
                binding4.layout.setVisibility(View.VISIBLE);
            } else {
                binding4.layout.setVisibility(View.GONE);
            }
        } else {
            binding4.layout.setVisibility(View.GONE);
        }
        // Observers follow the view lifecycle, so a recreated view does not keep the previous
        // view's observers.
        createViewModel().editTimerEvent.observe(getViewLifecycleOwner(), new TimerListObserver(this, 0));
        createViewModel().taskToggled.observe(getViewLifecycleOwner(), new TimerListObserver(this, 1));
        createViewModel().timerList.observe(getViewLifecycleOwner(), new TimerListObserver(this, 2));
    }

    /**
     * Keyed on host2, so this fragment and the row holders share one TimerViewModel per activity.
     */
    @Override
    public final TimerViewModel createViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(application);
        return new ViewModelProvider(host2, factory).get(TimerViewModel.class);
    }

    /**
     * true sets the view GONE and false sets it VISIBLE.
     */
    public final void setHintVisible(boolean visible) {
        binding4.layout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created once; the same instance is registered in onResume and unregistered in onPause,
        // so it only receives while the screen is resumed.
        // A timer created, changed or deleted on the gateway reloads the list.
        receiver2 = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { createViewModel().refreshTimers(); }
        };
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(host2.getApplicationContext()).unregisterReceiver(receiver2);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("action.smart_task.updated");
        filter.addAction("action.smart_task.created");
        filter.addAction("action.new.smart_task.deleted");
        LocalBroadcastManager.getInstance(host2.getApplicationContext()).registerReceiver(receiver2, filter);
        // A negative saved position means none was saved; only a position of 0 or more scrolls.
        if (createViewModel().getScrollPosition() >= 0) {
            binding4.recyclerView.scrollToPosition(createViewModel().getScrollPosition());
        }
        createViewModel().setScreenActive(true);
    }

    /**
     * The row position passed by EmptyTimerViewHolder is ignored; this does the same as the
     * floating button.
     */
    @Override
    public final void onBrightnessChanged(int brightness) {
        host2.handleEvent(null, "SMART_TASK_FRAGMENT");
    }

    @Override
    public final void onClick(View view) {
        host2.handleEvent(null, "SMART_TASK_FRAGMENT");
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(com.selravik.tradfri.lighting.R.string.timers_);
        setActionBarInfoDescription("TimerHeader");
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(com.selravik.tradfri.lighting.R.drawable.ic_arrow_back_black);
        leftNavButton.setContentDescription("left_navigation_button");
        leftNavButton.setOnClickListener(new ClickDispatcher(this, 3));
    }
}
