/*
 * Models a scheduled task with a type, repeat days, a start action and an optional end action,
 * trigger times and an on/off flag, all bound to JSON by Gson, plus a local-only mNew marker.
 * equals extends the superclass comparison with every serialized field. hashCode folds in all of
 * those fields except the end action. clone replaces the actions and trigger times with newly made
 * objects.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartTask extends IPSODevice implements Serializable {

    @SerializedName("9040")
    private int smartTaskType;
    /**
     * Days of the week on which this task repeats.
     */
    @SerializedName("9041")
    private int repeatDays;
    /**
     * Action triggered when the task starts.
     */
    @SerializedName("9042")
    private SmartTaskAction mStartAction = new SmartTaskAction();
    /**
     * Optional end action.
     */
    @SerializedName("9043")
    private SmartTaskAction mEndAction;
    /**
     * Trigger time interval once the task is active.
     */
    @SerializedName("9044")
    private ArrayList<Time> triggerTimeInterval;
    /**
     * States whether the task is active or not.
     */
    @SerializedName("5850")
    private int onOff = 0;

    /**
     * The following fields are ONLY local and can't be serialized/saved
     */
    private transient boolean mNew;//this is to check if it's a new SmartTask

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass fields are checked first, then each of this class's fields. The null-aware
        // checks let two tasks without an end action compare equal.
        if (!super.equals(o)) return false;

        SmartTask task = (SmartTask) o;

        if (onOff != task.onOff) return false;
        if (repeatDays != task.repeatDays) return false;
        if (smartTaskType != task.smartTaskType) return false;
        if (mStartAction != null ? !mStartAction.equals(task.mStartAction) : task.mStartAction != null) return false;
        if (mEndAction != null ? !mEndAction.equals(task.mEndAction) : task.mEndAction != null) return false;
        if (triggerTimeInterval != null ? !triggerTimeInterval.equals(task.triggerTimeInterval) : task.triggerTimeInterval != null)
            return false;

        return true;
    }

    public SmartTaskAction getEndAction() {
        return mEndAction;
    }

    /**
     * Reads the stored int as a boolean: 0 gives false, and any other value, such as 1 or -1,
     * gives true. setOnOff takes the raw int.
     */
    public boolean getOnOff() {
        return onOff != 0;
    }

    public int getRepeatDays() {
        return repeatDays;
    }

    public int getSmartTaskType() {
        return smartTaskType;
    }

    public SmartTaskAction getStartAction() {
        return mStartAction;
    }

    public ArrayList<Time> getTriggerTimeInterval() {
        return triggerTimeInterval;
    }

    @Override
    public int hashCode() {
        // Leaves out mEndAction, which stays consistent with equals because equal tasks match on
        // every field hashed here.
        int result = super.hashCode();
        result = 31 * result + onOff;
        result = 31 * result + repeatDays;
        result = 31 * result + smartTaskType;
        result = 31 * result + (mStartAction != null ? mStartAction.hashCode() : 0);
        result = 31 * result + (triggerTimeInterval != null ? triggerTimeInterval.hashCode() : 0);
        return result;
    }

    public boolean isNew() {
        return mNew;
    }

    public void setEndAction(SmartTaskAction mEndAction) {
        this.mEndAction = mEndAction;
    }

    /**
     * mNew is transient, so Java serialization and Gson's default settings drop it, and a
     * deserialized task reads as not new.
     */
    public void setNew(boolean aNew) {
        mNew = aNew;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setRepeatDays(int repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setSmartTaskType(int smartTaskType) {
        this.smartTaskType = smartTaskType;
    }

    public void setStartAction(SmartTaskAction mStartAction) {
        this.mStartAction = mStartAction;
    }

    public void setTriggerTimeInterval(ArrayList<Time> triggerTimeInterval) {
        this.triggerTimeInterval = triggerTimeInterval;
    }

    @Override
    public String toString() {
        // Prints only this class's serialized fields, leaving out inherited fields and mNew.
        return "SmartTask{" +
                "onOff=" + onOff +
                ", repeatDays=" + repeatDays +
                ", type=" + smartTaskType +
                ", mStartAction=" + mStartAction +
                ", mEndAction=" + mEndAction +
                ", triggerTimeInterval=" + triggerTimeInterval +
                '}';
    }

    @Override
    public SmartTask clone() {
        // Starts from IPSODevice's clone and then overwrites this class's fields. The actions are
        // replaced by the results of their clone() calls, and each trigger time is rebuilt with
        // Time's copy constructor into a new list. When a source field is null, the copy keeps
        // whatever the superclass clone left.
        SmartTask tmp = (SmartTask) super.clone();
        tmp.onOff = this.onOff;
        tmp.repeatDays = this.repeatDays;
        tmp.smartTaskType = this.smartTaskType;
        if (this.mStartAction != null)
            tmp.mStartAction = this.mStartAction.clone();
        if (this.mEndAction != null)
            tmp.mEndAction = this.mEndAction.clone();

        if (this.triggerTimeInterval != null) {
            final ArrayList<Time> triggerTimeForTask = new ArrayList <>();

            for (Time triggerTime : this.triggerTimeInterval)
                triggerTimeForTask.add(new Time(triggerTime));

            tmp.triggerTimeInterval = triggerTimeForTask;
        }
        return tmp;
    }
}
