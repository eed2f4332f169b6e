package com.selravik.tradfri.lighting.shared.manager;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.selravik.tradfri.lighting.ipso.SmartTask;

import java.util.Comparator;

/**
 * One comparator serves two unrelated orderings, selected by id, and other must match that choice.
 */
public final class SortComparator implements Comparator {
    public final int id;
    public final Object other;

    public SortComparator(Object other, int id) {
        this.id = id;
        this.other = other;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Case 0 orders tasks by the position of their type in taskTypes, then by createdAt
        // ascending. A type missing from the list has index -1 and sorts first. A null task
        // compares equal to anything.
        switch (this.id) {
            case 0:
                SmartTask s1 = (SmartTask)o1;
                SmartTask s2 = (SmartTask)o2;
                SmartTaskManager manager = (SmartTaskManager)this.other;
                if (s2 != null && s1 != null) {

                    if (manager.taskTypes.indexOf(s2.getSmartTaskType()) > manager.taskTypes.indexOf(s1.getSmartTaskType())) {
                        return -1;
                    }

                    if (manager.taskTypes.indexOf(s2.getSmartTaskType()) < manager.taskTypes.indexOf(s1.getSmartTaskType())) {
                        return 1;
                    }

                    if (manager.taskTypes.indexOf(s2.getSmartTaskType()) == manager.taskTypes.indexOf(s1.getSmartTaskType())) {
                        if (s2.getCreatedAt() > s1.getCreatedAt()) {
                            return -1;
                        }

                        if (s2.getCreatedAt() < s1.getCreatedAt()) {
                            return 1;
                        }

                        return 0;
                    }


                }

                return 0;
            // Every id other than 0 orders toggle-group buttons: false before true on the w flag,
            // then not-pressed before pressed, then by child position in the group.
            default:
                Boolean pressed1 = ((MaterialButton) o1).w;
                Boolean pressed2 = ((MaterialButton) o2).w;
                ViewGroup group = (MaterialButtonToggleGroup) this.other;
                int result = pressed1.compareTo(pressed2);
                if (result == 0) {
                    pressed1 = ((MaterialButton) o1).isPressed();
                    pressed2 = ((MaterialButton) o2).isPressed();
                    result = pressed1.compareTo(pressed2);
                    if (result == 0) {
                        Integer index1 = group.indexOfChild((MaterialButton) o1);
                        Integer index2 = group.indexOfChild((MaterialButton) o2);
                        result = index1.compareTo(index2);
                    }
                }

                return result;
        }
    }
}
