package app.viewmodel;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

/**
 * The three timer kinds offered on the intro screen. Choosing one adds a placeholder task of that
 * type (4 wake up, 1 out and about, 2 on/off), which the timer list shows until the task is set up.
 */
public final class OptionItemModel extends BaseViewModel {
    public final SmartTaskManager taskManager;
    public final SingleLiveEvent<Object> firstOptionClick = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> secondOptionClick = new SingleLiveEvent<>();
    public final SingleLiveEvent<Object> thirdOptionClick = new SingleLiveEvent<>();

    public OptionItemModel(SmartTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public final void selectOption(int type) {
        taskManager.placeholderTasks.add(SmartTaskManager.createPlaceholder(type));
        taskManager.updateCounts();
    }
}
