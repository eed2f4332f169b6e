/*
 * Decides whether a smart task's start or end action references a given instance id, with the
 * setting type string choosing which kind of settings to search. Light-style types search light
 * settings with InstanceIdMatcher. Type 24 searches blind settings, and types for which
 * isStarkvindModel holds search air settings, both through SmartTaskManager.containsInstanceId.
 * Any other type returns false.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import app.analytics.Logger2;
import app.util4.AccessoryUtils;

import java.util.function.Predicate;

public final class SmartTaskSettingsMatcher implements Predicate {
    public final SmartTaskManager owner;
    public final String settingType;
    public final String instanceId;

    public SmartTaskSettingsMatcher(SmartTaskManager owner, String settingType, String instanceId) {
        this.owner = owner;
        this.settingType = settingType;
        this.instanceId = instanceId;
    }

    @Override
    public boolean test(Object o) {
        SmartTask task = ((SmartTask) o);
        String tag = owner.TAG;
        // The three model checks run first, so a type that passes any of them never reaches the
        // blind or air branches.
        if ((AccessoryUtils.isSupportedModel(settingType)) || (AccessoryUtils.isSpeakerKind(settingType)) || (AccessoryUtils.isGroupModel(settingType))) {
            Logger2.logDebug(tag);
            // A null action, a null list or an empty list counts as no match for that side. The
            // start side is tried first, and the end side only when start has no match.
            return ((task.getStartAction() != null) && !((task.getStartAction().getLightSettings() == null) || task.getStartAction().getLightSettings().isEmpty()) ?
                    task.getStartAction().getLightSettings().stream().anyMatch(new InstanceIdMatcher(instanceId, 0)) : false) ||
                    ((task.getEndAction() == null) || ((task.getEndAction().getLightSettings() == null) || task.getEndAction().getLightSettings().isEmpty()) ? false :
                            task.getEndAction().getLightSettings().stream().anyMatch(new InstanceIdMatcher(instanceId, 0)));
        } else if (settingType.equals("24")) {
            Logger2.logDebug(tag);
            // Only the actions are null-checked here; each settings list goes to
            // containsInstanceId as it is.
            return ((task.getStartAction() != null) ? SmartTaskManager.containsInstanceId(instanceId, task.getStartAction().getBlindSettings()) : false) ||
                    ((task.getEndAction() != null) ? SmartTaskManager.containsInstanceId(instanceId, task.getEndAction().getBlindSettings()) : false);
        } else if (AccessoryUtils.isStarkvindModel(settingType)) {
            Logger2.logDebug(tag);
            return ((task.getStartAction() != null) ? SmartTaskManager.containsInstanceId(instanceId, task.getStartAction().getAirSettings()) : false)
                    || ((task.getEndAction() != null) ? SmartTaskManager.containsInstanceId(instanceId, task.getEndAction().getAirSettings()) : false);
        }
        return false;
    }
}
