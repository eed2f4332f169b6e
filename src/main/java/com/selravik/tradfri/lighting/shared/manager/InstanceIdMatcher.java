/*
 * Tests whether an element's id equals the target id. The type code chooses how the id is read:
 * from a smart task light setting, an InstanceId, a Group, or a map entry's key.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings;
import com.selravik.tradfri.syladex.controlapi.groups.Group;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class InstanceIdMatcher implements Predicate {
    public final int type;
    public final String targetId;

    public InstanceIdMatcher(String targetId, int type) {
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public boolean test(Object id) {
        switch (type) {
            case 0:
                // Cases 0 and 1 call equals on the element's id, so a null id throws; cases 2 and
                // 3 use Objects.equals, which treats two nulls as equal.
                return ((SmartTaskLightSettings) id).getInstanceId().equals(targetId);
            case 1:
                return ((InstanceId) id).getInstanceId().equals(targetId);
            case 2:
                return Objects.equals(((Group)id).getId(), targetId);
            default:
                return Objects.equals(((Map.Entry) id).getKey(), targetId);
        }
    }
}
