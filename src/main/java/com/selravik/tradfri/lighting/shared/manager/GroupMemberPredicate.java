/*
 * Tests whether an accessory's integer instance id is among the ids that
 * TextHelpers.getInstanceIds returns for the group held. Both kind branches run the same check, so
 * kind does not change the result.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import app.support.TextHelpers;

import java.util.function.Predicate;

// Matches accessories whose instance id belongs to the group.
public final class GroupMemberPredicate implements Predicate {

    public final HSGroup group;
    public final int kind;

    public GroupMemberPredicate(HSGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final boolean test(Object accessory) {
        switch (kind) {
            case 0: {
                HSAccessory check = (HSAccessory) accessory;
                // The group's id collection is fetched again on every test call; the argument must
                // be an HSAccessory or the cast throws.
                return TextHelpers.getInstanceIds(group).contains(check.getInstanceIdInt());
            }
            default: {
                HSAccessory check = (HSAccessory) accessory;
                return TextHelpers.getInstanceIds(group).contains(check.getInstanceIdInt());
            }
        }
    }
}
