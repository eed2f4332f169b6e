/*
 * One observer class serves the three TimersFragment streams, with kind fixed at construction.
 * Kind 0 opens the edit screen for a task, kind 1 logs the toggled task with the view model's
 * current event code, and any other kind puts a new list into the adapter.
 */
package app.timer;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.SmartTask;

import app.analytics.AnalyticsLogger;

public final class TimerListObserver implements Observer {
    public final int kind;
    public final TimersFragment fragment;

    public TimerListObserver(TimersFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        TimersFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                SmartTask task = (SmartTask) value;
                fragment.getClass();
                Bundle bundle = new Bundle();
                // The editor works on a copy (as getSmartTask hands out): the list's task, the
                // manager's own, stays as it is until the gateway answers a save.
                bundle.putSerializable("SMART_TASK_OBJECT", task.clone());
                fragment.host2.handleEvent(bundle, "EDIT_TIMERS_FRAGMENT");
                break;
            }
            case 1: {
                IPSODevice device = (SmartTask) value;
                // eventCode is read at delivery time; CreateTimerViewHolder sets it just before
                // setting taskToggled.
                AnalyticsLogger.getInstance(fragment.host2).logScreenEvent(fragment.createViewModel().eventCode.get(), device.getInstanceId(), "l");
                break;
            }
            default: {
                androidx.databinding.ObservableArrayList list = (androidx.databinding.ObservableArrayList) value;
                TimerAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // The list is assigned, not copied, so the adapter sees later changes to it
                    // but redraws only when notified.
                    adapter.timers = list;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
