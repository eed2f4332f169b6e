/*
 * Click handler for a blind row's buttons, where mode picks the action: 0 sends level 0, 1 sends
 * level 100, and any other value resets the first blind's trigger and asks the accessory
 * repository to identify the accessory. The holder's presenter and groupSet are read at click
 * time, so the row's current binding is always used.
 */
package app.groupui;

import android.view.View;

import com.selravik.tradfri.lighting.ipso.Blind;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.accessory.control.AccessoryGroupPresenter;
import app.layout.LightingUtils;

public final class BlindControlListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final GroupViewHolder holder;

    public BlindControlListener(GroupViewHolder groupViewHolder, int mode) {
        this.mode = mode;
        this.holder = groupViewHolder;
    }

    @Override
    public final void onClick(View view) {
        GroupViewHolder holder = this.holder;
        AccessoryGroupPresenter accessoryGroupPresenter;
        HSAccessory hsAccessory;
        switch (this.mode) {
            case 0:
                accessoryGroupPresenter = holder.presenter;
                hsAccessory = holder.groupSet.getHsAccessory();
                // Level 0 is only sent for a working accessory whose first blind reports a
                // position above 0; a missing or empty blind list, or a position already at 0 or
                // below, makes the tap do nothing, with no haptic feedback.
                if (!(hsAccessory.isBroken() || hsAccessory.getBlindList() == null || hsAccessory.getBlindList().size() <= 0 || hsAccessory.getBlindList().get(0).getCurrentPosition() <= 0.0f)) {
                    accessoryGroupPresenter.setBlindLevel(0, hsAccessory);
                    LightingUtils.performHaptic(holder.seekBar);
                    accessoryGroupPresenter.setPendingTransition(hsAccessory.getInstanceIdInt(), 0, false);
                    return;
                }
                return;
            case 1:
                accessoryGroupPresenter = holder.presenter;
                hsAccessory = holder.groupSet.getHsAccessory();
                // Mirrors mode 0: nothing happens unless the first blind is below 100.
                if (!(hsAccessory.isBroken() || hsAccessory.getBlindList() == null || hsAccessory.getBlindList().size() <= 0 || hsAccessory.getBlindList().get(0).getCurrentPosition() >= 100.0f)) {
                    accessoryGroupPresenter.setBlindLevel(100, hsAccessory);
                    LightingUtils.performHaptic(holder.seekBar);
                    accessoryGroupPresenter.setPendingTransition(hsAccessory.getInstanceIdInt(), 0, false);
                    return;
                }
                return;
            default:
                accessoryGroupPresenter = holder.presenter;
                hsAccessory = holder.groupSet.getHsAccessory();
                // Here haptic feedback comes first and fires on every tap, even when the accessory
                // has no blinds.
                LightingUtils.performHaptic(holder.seekBar);
                if (hsAccessory.getBlindList() != null && !hsAccessory.getBlindList().isEmpty()) {
                    // Only the first blind's trigger is set to 0; identifyAccessory is called
                    // whether or not a blind list exists.
                    hsAccessory.getBlindList().get(0).setTrigger(0.0f);
                }
                accessoryGroupPresenter.accessoryRepository.identifyAccessory(hsAccessory);
                return;
        }
    }
}
