/*
 * Adds an IPSO action, an enabled flag and an integer level to InstanceId.
 */
package state;

import com.selravik.tradfri.lighting.ipso.Action;
import com.selravik.tradfri.lighting.ipso.InstanceId;

public final class ActionInstance extends InstanceId {
    public Action action;
    public boolean enabled;
    public int level;
}
