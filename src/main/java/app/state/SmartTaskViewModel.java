/*
 * Derives display state for one SmartTask row, all computed once in the constructor: an observable
 * enabled flag and three observable visibilities. The inputs are the task's type, its start and
 * end actions and its LightingUtils status code. A task whose instance id is 0 stays disabled,
 * with all three views gone. Each branch shows at most one of the three views. The listener is
 * stored but not used here.
 */
package app.state;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.layout.LightingUtils;
import app.timer.CreateTimerViewHolder;

import com.selravik.tradfri.lighting.ipso.SmartTask;

public final class SmartTaskViewModel {
    public final CreateTimerViewHolder listener;
    public final SmartTask task;
    public final ObservableField enabled = new ObservableField();
    /**
     * An initial 0 equals View.VISIBLE, but every constructor path calls setVisibilities, so these
     * start values are always overwritten.
     */
    public final ObservableInt secondVisibility = new ObservableInt(0);
    public final ObservableInt firstVisibility = new ObservableInt(0);

    public final ObservableInt thirdVisibility = new ObservableInt(0);

    public SmartTaskViewModel(SmartTask smartTask, CreateTimerViewHolder listener) {
        this.task = smartTask;
        this.listener = listener;
        this.enabled.set(Boolean.valueOf(false));
        if (this.task.getInstanceIdInt() != 0) {
            // enabled follows getOnOff() unless the start action's light and blind lists both
            // exist and are both empty; e.g. lights [] and blinds [] keep it false even when the
            // task is on.
            if (this.task.getStartAction().getLightSettings() == null || this.task.getStartAction().getBlindSettings() == null || this.task.getStartAction().getLightSettings().size() != 0 || this.task.getStartAction().getBlindSettings().size() != 0) {
                if (this.task.getOnOff()) {
                    this.enabled.set(Boolean.valueOf(true));
                } else {
                    this.enabled.set(Boolean.valueOf(false));
                }
            } else {
                this.enabled.set(Boolean.valueOf(false));
            }
        }
        if (this.task.getInstanceIdInt() != 0) {
            // Types 4 and 1 show the third view unless the status code is 1004; with 1004 they
            // fall through to the next branch and show the second.
            if (this.task.getSmartTaskType() == 4 && LightingUtils.getTaskStatusCode(this.task) != 1004) {
                setVisibilities(View.GONE, View.GONE, View.VISIBLE);
            } else if (this.task.getSmartTaskType() == 1 && LightingUtils.getTaskStatusCode(this.task) != 1004) {
                setVisibilities(View.GONE, View.GONE, View.VISIBLE);
            } else if (this.task.getSmartTaskType() != 2) {
                setVisibilities(View.GONE, View.VISIBLE, View.GONE);
            } else if ((this.task.getStartAction().getOnOff() != 1 || this.task.getEndAction().getOnOff() != 1) && this.task.getStartAction().getOnOff() != 0) {
                if (LightingUtils.getTaskStatusCode(this.task) != 1004) {
                    setVisibilities(View.GONE, View.GONE, View.VISIBLE);
                } else {
                    setVisibilities(View.GONE, View.VISIBLE, View.GONE);
                }
            } else if (LightingUtils.getTaskStatusCode(this.task) != 1004) {
                setVisibilities(View.GONE, View.GONE, View.VISIBLE);
            } else {
                setVisibilities(View.VISIBLE, View.GONE, View.GONE);
            }
        } else {
            setVisibilities(View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * Arguments go to first, second and third in that order, each a View visibility constant.
     */
    public final void setVisibilities(int visibility1, int visibility2, int visibility3) {
        firstVisibility.set(visibility1);
        secondVisibility.set(visibility2);
        thirdVisibility.set(visibility3);
    }
}
