/*
 * Serializable schedule settings: an enabled flag, untyped action and day lists, a delay and a
 * nullable priority; new instances start disabled.
 */
package state;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScheduleState implements Serializable {
    public boolean enabled;
    public ArrayList actions;
    public ArrayList days;
    public int delay;
    public Integer priority;

    public ScheduleState() {
        this.enabled = false;
    }
}
