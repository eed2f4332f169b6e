package lighting;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data3.GatewayController;
import app.data3.GatewayRepository;

/**
 * The rules of a room row on the home screen: when it counts as unreachable or switched off, its
 * brightness, and the group commands that switch and dim it (attributes 5850 on/off and 5851
 * dimmer of the gateway group).
 */
public final class GroupBrightnessController {
    public final GatewayRepository repository;
    public final GatewayController controller;

    public GroupBrightnessController(GatewayRepository repository, GatewayController controller) {
        this.repository = repository;
        this.controller = controller;
    }

    /** A room is unreachable when it holds devices and none of them answers the gateway. */
    public static boolean isUnreachable(ValneRiaSet set) {
        List<HSAccessory> accessories = set == null ? null : set.getAccessoryList();
        if (accessories == null || accessories.isEmpty()) {
            return false;
        }
        for (HSAccessory accessory : accessories) {
            if (accessory != null && !accessory.isBroken()) {
                return false;
            }
        }
        return true;
    }

    /** Lit means on; a chandelier (type 4) is lit when its own group is on. */
    public boolean isLit(HSAccessory accessory) {
        return accessory.getType() == 4 ? repository.isGroupOn(accessory.getChandelierGroup()) : accessory.isOn();
    }

    /**
     * Off when no reachable light or outlet of the room is lit; in a room without them its air
     * purifiers count. Blinds never do.
     */
    public boolean isAllOff(ValneRiaSet set) {
        boolean switchable = false;
        if (set.getAccessoryList() != null) {
            for (HSAccessory accessory : set.getAccessoryList()) {
                switchable |= accessory != null && (accessory.isLightAccessory() || accessory.isControlOutlet());
            }
            for (HSAccessory accessory : set.getAccessoryList()) {
                if (accessory != null && !accessory.isBroken() && !accessory.isBlind()
                        && (!switchable || accessory.isLightAccessory() || accessory.isControlOutlet()) && isLit(accessory)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The colour tray needs a reachable room with a light on. */
    public boolean isColorSettingBlocked(ValneRiaSet set) {
        return isUnreachable(set) || isAllOff(set);
    }

    /** The truncated mean dimmer of the reachable lit lights, 0 when none is lit. */
    public int calculateBrightness(List<HSAccessory> accessories) {
        int sum = 0;
        int count = 0;
        if (accessories != null) {
            for (HSAccessory accessory : accessories) {
                if (accessory != null && !accessory.isBroken() && accessory.isLightAccessory() && accessory.isOn()) {
                    sum += accessory.getLightList().get(0).getDimmer();
                    count++;
                }
            }
        }
        return count > 0 ? sum / count : 0;
    }

    /** Switches the room on (1) or off (any other value), and its reachable devices with it. */
    public void setGroupState(ValneRiaSet set, int state) {
        HSGroup group = set.getHsGroup();
        boolean on = state == 1;
        group.setOnOff(on ? 1 : 0);
        if (set.getAccessoryList() != null) {
            for (HSAccessory accessory : set.getAccessoryList()) {
                if (!accessory.isBroken()) {
                    accessory.setOn(on);
                }
            }
        }
        controller.setGroupAccessories(group, new ArrayList<>(Arrays.asList("5850")));
    }

    /**
     * Dims the room to level; a room that was off (previous level 0) is switched on with it, and
     * level 0 switches it off.
     */
    public void setGroupBrightness(int previousLevel, ValneRiaSet set, int level) {
        HSGroup group = set.getHsGroup();
        ArrayList<String> keys = new ArrayList<>();
        if (level == 0 || previousLevel == 0) {
            group.setOnOff(level == 0 ? 0 : 1);
            keys.add("5850");
        }
        group.setDimmer(level);
        keys.add("5851");
        if (set.getAccessoryList() != null) {
            for (HSAccessory accessory : set.getAccessoryList()) {
                if (!accessory.isBroken() && accessory.isLightAccessory()) {
                    accessory.setOn(level != 0);
                    accessory.getLightList().get(0).setDimmer(level);
                }
            }
        }
        controller.setGroupAccessories(group, keys);
    }

    /**
     * The mean fan speed of the reachable air purifiers whose fan is on (a purifier without a
     * stored fan setting counts its motor level), 0 when none is on.
     */
    public static float averageFanSpeed(List<HSAccessory> accessories) {
        float sum = 0;
        int count = 0;
        if (accessories != null) {
            for (HSAccessory accessory : accessories) {
                if (!accessory.isBroken() && accessory.isFanSettingOn() && accessory.getStvList() != null && !accessory.getStvList().isEmpty()) {
                    Stv stv = accessory.getStvList().get(0);
                    sum += (int) stv.getFanSettingProgress() == 0 ? stv.getMotorLevelStatus() : stv.getFanSettingProgress();
                    count++;
                }
            }
        }
        return count > 0 ? sum / count : 0;
    }
}
