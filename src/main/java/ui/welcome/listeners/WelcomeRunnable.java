/*
 * Runs one of three deferred welcome activity actions chosen by kind: opening the smart assistant
 * screen, broadcasting a request for group data, or closing the dialog and reporting a pairing
 * time-out or error. Broadcasts go through LocalBroadcastManager, so only receivers registered in
 * this app process see them. Every branch reads the activity's fields directly, so it must run
 * while that activity is still usable.
 */
package ui.welcome.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.integration.SmartAssistantFragment;
import app.pairing3.DeviceInputFragment;
import app.troubleshoot.TroubleshootFragment;

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

import app.cookies.SettingsFragment;

import pairing.PairingInstructionFragment;

public final class WelcomeRunnable implements Runnable {

    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeRunnable(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        WelcomeActivity welcomeActivity = this.activity;
        switch (kind) {
            case 0:
                Logger2.logTrace(welcomeActivity.TAG);
                // Nothing happens when the smart assistant screen is already showing.
                if (welcomeActivity.currentFragment instanceof SmartAssistantFragment) {
                    return;
                }
                // Settings is pushed first unless it is already current, so the assistant screen
                // opens on top of it and back leads to settings.
                if (!(welcomeActivity.currentFragment instanceof SettingsFragment)) {
                    FragmentNavigator.navigateTo(welcomeActivity, new SettingsFragment(), true, 0);
                }
                Fragment smartAssistantFragment = new SmartAssistantFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("OPEN_GOOGLE_INTEGRATION", true);
                smartAssistantFragment.setArguments(bundle);
                FragmentNavigator.navigateTo(welcomeActivity, smartAssistantFragment, true, 0);
                return;
            case 1:
                int defaultState = WelcomeActivity.DEFAULT_STATE;
                Intent intent = new Intent("action.get.groups.data");
                LocalBroadcastManager.getInstance(welcomeActivity).sendBroadcast(intent);
                return;
            default:
                Logger2.logTrace(welcomeActivity.TAG);
                welcomeActivity.isDialogShown = false;
                welcomeActivity.dismissDialog();
                ActionBarFragment actionBarFragment = welcomeActivity.currentFragment;
                // Pairing instruction, device input and troubleshoot screens receive the time-out
                // broadcast to handle themselves; any other screen gets the pairing error dialog
                // instead.
                if ((actionBarFragment instanceof PairingInstructionFragment) || (actionBarFragment instanceof DeviceInputFragment) || (actionBarFragment instanceof TroubleshootFragment)) {
                    Intent timeoutIntent = new Intent("action.pairing.time.out");
                    LocalBroadcastManager.getInstance(welcomeActivity).sendBroadcast(timeoutIntent);
                } else {
                    welcomeActivity.showSmartTaskDialog("PAIRING ERROR DIALOG TYPE");
                }
                int notificationFlag = welcomeActivity.lastNotificationFlag;
                // Analytics event 1411 is logged when lastNotificationFlag is 1004, event 1412 for
                // any other non-zero flag, and nothing when the flag is 0.
                if (notificationFlag != 0) {
                    if (notificationFlag == 1004) {
                        AnalyticsLogger.getInstance(welcomeActivity).logModel(1411, null, 0);
                        return;
                    } else {
                        AnalyticsLogger.getInstance(welcomeActivity).logModel(1412, null, 0);
                        return;
                    }
                }
                return;
        }
    }
}
