/*
 * Handles button clicks for a disconnect fragment's dialog, and the action code fixed at
 * construction chooses the branch. Codes 0 and 2 just close the dialog. Code 1 resets discovery
 * state, calls the repository's createGroup when the device is registered, and then runs
 * resetGatewayState. Any other code resets discovery, shows clearing progress and, a second later,
 * marks deletion and updates notifications. Every branch reads and writes the fragment's public
 * fields and managers directly, so the fragment must still hold dialog8 and its presenter when a
 * click arrives.
 */
package app.cookies;

import android.os.Handler;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import app.state2.ToggleState;
import app.layout.CommonHelpers;
import app.gateway.FlagResetTask;
import android.text.TextUtils;

@SuppressWarnings("all")
public final class DialogActionListener implements View.OnClickListener {

    public final int action;
    public final DisconnectFragment fragment;

    public DialogActionListener(DisconnectFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Moves the fragment into a disconnecting state by clearing the presenter, showing progress
     * and hiding the back button. It shows the disconnected view 1500 ms later and logs analytics
     * screen event 1127.
     */
    public void resetGatewayState() {
        DisconnectFragment fragment = this.fragment;
        fragment.dialogVisible = false;
        fragment.connected = false;
        fragment.presenter.clearAll();
        fragment.showDisconnectProgress();
        fragment.leftNavButton.setVisibility(View.INVISIBLE);

        int delay = 1500;
        // new Handler() binds to the calling thread's looper, so a call made from the click path
        // runs the delayed step on the main thread.
        new Handler().postDelayed(fragment::showDisconnected, delay);

        String logTag = fragment.logTag;
        String gatewayId = ( fragment.getSettingsManager() ).getAppState().gwUuid;
        ( fragment.getSettingsManager() ).getNotificationRegistration();
        ( fragment.getSettingsManager() ).isDeviceRegistered();
        Logger2.logDebug(logTag);
        AnalyticsLogger.getInstance(fragment.getActivity()).logScreenEvent(
                1127,
                null,
                logTag);

    }

    @Override
    public void onClick(View view) {
        int action = this.action;

        DisconnectFragment fragment = this.fragment;
        switch (action) {

            case 0:
                fragment.dialogVisible = false;
                fragment.dialog8.dismiss();
                break;

            case 1:
                // Reset Discovery Manager (to reset no more found GW confirm state)
                ( fragment.getSettingsManager() ).putBoolean( "DO_NOT_SHOW_FOR_GW2", false );
                fragment.getCacheManager().setDiscoveryManager(new DiscoveryManager(fragment.host.getApplicationContext()));
                boolean isRegistered = (fragment.getSettingsManager()).isDeviceRegistered();
                if (isRegistered) {
                    fragment.getGatewayRepository()
                            .createGroup(
                                    (fragment.getSettingsManager()).getNotificationRegistration(),
                                    ( fragment.getSettingsManager() ).getAppState().gwUuid,
                                    false);
                    // With a registered device, the reset runs one second after the createGroup
                    // call, so dialog8 is dismissed first. Without one, the reset runs at once,
                    // before the dismiss.
                    int delay = 1000;
                    new Handler().postDelayed(this::resetGatewayState, delay);
                } else {
                    resetGatewayState();
                }

                fragment.dialog8.dismiss();
                break;
            case 2:
                fragment.dialogVisible = false;
                fragment.dialog8.dismiss();
                break;
            // Every code other than 0, 1 and 2 lands here.
            default:
                ( fragment.getSettingsManager() ).putBoolean( "DO_NOT_SHOW_FOR_GW2", false );
                fragment.getCacheManager().setDiscoveryManager(new DiscoveryManager(fragment.host.getApplicationContext()));
                fragment.dialogVisible = false;
                fragment.dialog8.dismiss();
                fragment.showClearingProgress();
                AnalyticsLogger.getInstance(fragment.getActivity()).logScreenEvent(
                        1126,
                        null,
                        fragment.logTag);

                int delay = 1000;
                // The delayed block acts only while the fragment is still attached. It sets the
                // shared deleted flag, schedules a FlagResetTask 15 seconds later, and passes the
                // extended choice to setNotifications.
                new Handler().postDelayed(() -> {
                    if (fragment.getActivity() != null) {
                        ToggleState.getInstance().isDeleted = true;
                        new Handler().postDelayed(new FlagResetTask(1), 15000L);
                        // The extended reset is chosen only when a new key is stored and the port matches the decoded constant.
                        boolean extended = !TextUtils.isEmpty(fragment.getSettingsManager().getNewPsk())
                                && fragment.getSettingsManager().getAppState().gatewayPort == CommonHelpers.decryptToInt("cfB0BlIC93Fe+jDvwahSn6PMdImoeqRHXYFloGbbdjU=");
                        fragment.getGatewayRepository().setNotifications(extended);
                    }
                }, delay);

                break;
        }
    }
}
