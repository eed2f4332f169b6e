/*
 * A predicate whose type code picks the test: code 0 checks a smart task against its lighting
 * manager, and any other code passes the stored target and the argument to PathMappings helpers.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import app.analytics.Logger2;

import java.util.function.Predicate;

import org.eclipse.jetty.http.pathmap.MappedResource;
import org.eclipse.jetty.http.pathmap.PathMappings;
import org.eclipse.jetty.http.pathmap.PathSpec;
import org.eclipse.jetty.http.pathmap.PathSpecGroup;

public final class SmartTaskOrPathMatcher implements Predicate {
    public final int type;
    public final Object target;

    public SmartTaskOrPathMatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean test(Object o) {
        switch(type) {
            case 0:
                LightingManager owner = ((LightingManager) target);
                SmartTask task = (SmartTask) o;
                String tag = owner.TAG;
                Logger2.logDebug(tag);
                int start = LightingManager.countSettings(task.getStartAction());
                int end = LightingManager.countSettings(task.getEndAction());
                // The larger of the start and end setting counts must be exactly 1, and a tie
                // checks the end count. For example, start 1 and end 0 gives true, start 2 and end
                // 1 gives false, start 1 and end 1 gives true, and start 0 and end 0 gives false.
                return start > end ? start == 1 : end == 1;
            case 1:
                return PathMappings.d((PathSpecGroup) target, (MappedResource) o);
            default:
                return PathMappings.e((PathSpec) target, (MappedResource) o);
        }
    }
}
