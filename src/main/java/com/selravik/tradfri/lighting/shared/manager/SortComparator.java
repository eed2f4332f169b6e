/*
 * Compares objects according to id. With id 0 it orders SmartTask objects first by the position of
 * their type in the SmartTaskManager's taskTypes list, then by creation time, both ascending.
 * Every other id treats all elements as equal.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import java.util.Comparator;

/**
 * Orders smart tasks (id 0) for the smart-task manager given as other.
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
        switch (this.id) {
            case 0:
                SmartTask s1 = (SmartTask)o1;
                SmartTask s2 = (SmartTask)o2;
                SmartTaskManager manager = (SmartTaskManager)this.other;
                // If either task is null the pair compares as equal. A type missing from taskTypes
                // has index -1, so such tasks sort before listed types.
                if (s2 != null && s1 != null) {

                    // Example: with taskTypes [A, B], s1 of type B and s2 of type A, this test is
                    // 0 > 1, which is false. The next is 0 < 1, which is true, so it returns 1 and
                    // s1 sorts after s2.
                    if (manager.taskTypes.indexOf(s2.getSmartTaskType()) > manager.taskTypes.indexOf(s1.getSmartTaskType())) {
                        return -1;
                    }

                    if (manager.taskTypes.indexOf(s2.getSmartTaskType()) < manager.taskTypes.indexOf(s1.getSmartTaskType())) {
                        return 1;
                    }

                    // Reached only when both indexes are equal, so ties are broken by
                    // getCreatedAt, with the smaller value first and equal values returning 0.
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
            default:
                return 0;
        }
    }
}
