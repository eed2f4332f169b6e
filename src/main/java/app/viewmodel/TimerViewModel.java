package app.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

/**
 * State of the timer list: the sorted tasks of the task manager (placeholders included), the task
 * to open in the editor, and the last switched task with its analytics code.
 */
public final class TimerViewModel extends BaseViewModel {
    public final SmartTaskManager taskManager;
    public final ObservableArrayList timers = new ObservableArrayList();
    public final MutableLiveData<ObservableArrayList> timerList = new MutableLiveData<>();
    public final SingleLiveEvent<SmartTask> editTimerEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<SmartTask> taskToggled = new SingleLiveEvent<>();
    public final ObservableInt eventCode = new ObservableInt();
    public int scrollPosition = -1;

    public TimerViewModel(SmartTaskManager taskManager) {
        this.taskManager = taskManager;
        refreshTimers();
    }

    public final void refreshTimers() {
        timers.clear();
        timers.addAll(taskManager.getSortedTasks());
        timerList.setValue(timers);
    }

    // The list is read again each time the screen comes back, so tasks changed elsewhere show.
    public final void setScreenActive(boolean active) {
        if (active) {
            refreshTimers();
        }
    }

    public final int getScrollPosition() {
        return scrollPosition;
    }

    // A task that can't be switched (a placeholder, or one without actions) is opened in the editor.
    public final void toggleTask(SmartTask task, boolean edit) {
        if (edit) {
            editTimerEvent.setValue(task);
        }
    }
}
