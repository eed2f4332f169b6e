/*
 * Turns broadcast intents into screen changes and connection actions on the owning
 * BaseGatewayActivity. The kind, fixed at construction, chooses the behaviour. Kind 0 handles
 * system Wi-Fi state changes. Any other kind dispatches on gateway action strings: reboot, soft
 * reset, timeouts, key expiry, resolution results, ping results, firmware update progress and a
 * shake gesture. Most branches show an error, find or firmware screen, or call the gateway manager
 * to reset, resume or restart discovery. The shared ToggleState deleted flag is read and then
 * cleared, so a reboot or soft reset that follows a deletion is handled once as a deletion and
 * then falls back to normal handling.
 */
package app.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;
import com.selravik.tradfri.lighting.troubleshoot.activity.TroubleshootActivity;

import app.gateway2.DevicesFindingFragment;

import app.cookies.FirmwareVersionFragment;
import app.cookies.GatewayUpdatingFragment;

import app.filter2.ActionBarFragment;
import app.filter2.GatewayErrorFragment;
import app.troubleshoot.TroubleshootFragment;
import feature.FeatureListFragment;
import app.state2.ToggleState;
import app.analytics.Logger2;
import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.pairing.ClickDispatcher;
import app.layout.LightingUtils;
import app.layout.CommonHelpers;
import app.util.AppUtils;

/** Receives gateway command results and connectivity events. */
public final class GatewayEventReceiver extends BroadcastReceiver {
    /**
     * The activity whose fragments, dialogs, preferences and gateway manager every branch works
     * through.
     */
    public final BaseGatewayActivity activity;
    /**
     * Zero selects the Wi-Fi state handler, and every other value selects the gateway action
     * handler.
     */
    public final int kind;

    public GatewayEventReceiver(BaseGatewayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                int defaultState = BaseGatewayActivity.DEFAULT_INDEX;
                intent.getAction();
                Logger2.logDebug("mg.f");
                // A null action skips all handling and only logs.
                if (intent.getAction() != null) {
                    intent.getAction();
                    Logger2.logDebug("mg.f");
                    // Action names are compared case-insensitively against the system Wi-Fi state
                    // broadcast.
                    if (intent.getAction().equalsIgnoreCase("android.net.wifi.WIFI_STATE_CHANGED")) {
                        // A missing extra reads as 0. That matches neither branch below, so
                        // nothing changes.
                        int wifiState = intent.getIntExtra("wifi_state", 0);
                        Logger2.logDebug("mg.f");
                        // The value 3 is the platform's Wi-Fi enabled state.
                        if (wifiState == 3) {
                            ActionBarFragment fragment = this.activity.currentFragment;
                            // Only an error screen can be cleared here, so a Wi-Fi recovery leaves
                            // any other screen in place.
                            if (fragment instanceof GatewayErrorFragment) {
                                int errorType = ((GatewayErrorFragment) fragment).errorType;
                                boolean networkMismatch = AppUtils.isWifiNetworkMismatch(this.activity, this.activity.getPreferenceManager());
                                Logger2.logDebug("mg.f");
                                // Type 22006 is always cleared once Wi-Fi returns. Type 22019 is
                                // cleared only when AppUtils reports no network mismatch, so for
                                // example a phone back on Wi-Fi but on a mismatched network keeps
                                // that error showing.
                                if (errorType == 22006 || (errorType == 22019 && !networkMismatch)) {
                                    BaseGatewayActivity baseGatewayActivity = this.activity;
                                    // currentFragment is nulled before the pop so it no longer
                                    // points at the error screen being removed.
                                    baseGatewayActivity.currentFragment = null;
                                    baseGatewayActivity.getSupportFragmentManager().popBackStackImmediate();
                                }
                            }
                            // The connection is resumed only when a network identity is stored in
                            // preferences. Otherwise there is nothing to resume.
                            if (AppUtils.hasNetworkIdentity(this.activity.getPreferenceManager())) {
                                this.activity.getGatewayManager().resumeConnection();
                            }
                        } else if (wifiState == 1) {
                            BaseGatewayActivity baseGatewayActivity = this.activity;
                            if (baseGatewayActivity instanceof TroubleshootActivity) {
                                ActionBarFragment fragment = this.activity.currentFragment;
                                // The error is reported unless a troubleshoot fragment of type 503
                                // or 515 is showing. Any other fragment, or a troubleshoot
                                // fragment of another type, still reports.
                                if (!(fragment instanceof TroubleshootFragment) || (((TroubleshootFragment) fragment).troubleshootType != 503 &&
                                        ((TroubleshootFragment) fragment).troubleshootType != 515)) {
                                    BaseGatewayActivity.reportGatewayError(this.activity);
                                }
                            } else {
                                // Outside the troubleshoot activity a Wi-Fi loss is always
                                // reported.
                                BaseGatewayActivity.reportGatewayError(baseGatewayActivity);
                            }
                        }
                    }
                }
                Logger2.logDebug("mg.f");
                break;
            }
            default: {
                String action = intent.getAction();
                int defaultState = BaseGatewayActivity.DEFAULT_INDEX;
                Logger2.logDebug("mg.f");
                // A null action falls through to the final log with no other effect.
                if (action != null) {
                    if (action.equals("ACTION_GATEWAY_REBOOTING")) {
                        // A missing reboot reason reads as -1, which is grouped with 0, 1 and 3
                        // and so still starts the reboot timeout.
                        int rebootReason = intent.getIntExtra("REBOOT_VALUE", -1);
                        Logger2.logInfo("mg.f");
                        switch (rebootReason) {
                            case -1:
                            case 0:
                            case 1:
                            case 3:
                                this.activity.showRebootTimeout(90000L);
                                break;
                            // Reason 2 splits on the deleted flag. When it is not set, the gateway
                            // connection is dropped and discovery opens. When it is set, the saved
                            // gateway is forgotten and the flag is cleared, so only this one
                            // reboot is treated this way.
                            case 2:
                                if (!ToggleState.getInstance().isDeleted) {
                                    this.activity.getGatewayManager().resetConnection();
                                    this.activity.openGatewayDiscovery();
                                } else {
                                    // The saved id is overwritten only when a gateway is marked
                                    // saved, so the preference is left alone otherwise.
                                    if (this.activity.getPreferenceManager().isGatewaySaved()) {
                                        this.activity.getPreferenceManager().setGatewaySaved(false);
                                        this.activity.getPreferenceManager().setSavedGatewayId("");
                                    }
                                    ToggleState.getInstance().isDeleted = false;
                                }
                                break;
                            default:
                                Logger2.logDebug("mg.f");
                        }
                    } else if (action.equals("ACTION_GATEWAY_SOFT_RESET")) {
                        // A soft reset broadcast whose response extra is missing or false is
                        // ignored.
                        if (intent.getBooleanExtra("GATEWAY_RESPONSE_SOFT_RESET", false)) {
                            if (ToggleState.getInstance().isDeleted) {
                                ToggleState.getInstance().isDeleted = false;
                                // The flag is cleared before the delayed task is posted, so a
                                // second broadcast inside that second takes the timeout branch
                                // instead. The plain Handler posts on the looper of the thread
                                // running onReceive.
                                new Handler().postDelayed(() -> { this.activity.getGatewayManager().resetConnection(); this.activity.openGatewayDiscovery(); }, 1000L);
                            } else {
                                this.activity.showRebootTimeout(90000L);
                            }
                        }
                    } else if (action.equals("action.gateway.connection.timeout")) {
                        // The event is logged before the error screen is shown, using code 1317
                        // with no model.
                        AnalyticsLogger.getInstance(this.activity).logModel(1317, null, 0);
                        this.activity.showGatewayErrorFragment(22019, 0L, false);
                    } else if (action.equalsIgnoreCase("action.wifi.not.available")) {
                        BaseGatewayActivity.reportGatewayError(this.activity);
                    } else if (action.equalsIgnoreCase("ACTION_SHOW_GATEWAY_UPDATING")) {
                        // This guard avoids stacking a second updating screen on top of one
                        // already showing.
                        if (!(this.activity.currentFragment instanceof GatewayUpdatingFragment)) {
                            GatewayUpdatingFragment updatingFragment =
                                    (GatewayUpdatingFragment) (this.activity.currentFragment = new GatewayUpdatingFragment());
                            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The canonical class name serves as both back-stack name and tag.
                            // This lets code elsewhere find or pop to the screen by that string,
                            // as the firmware branch below does.
                            transaction.addToBackStack(GatewayUpdatingFragment.class.getCanonicalName());
                            transaction.replace(R.id.base_fragment, updatingFragment,
                                    GatewayUpdatingFragment.class.getCanonicalName());
                            this.activity.commitFragmentSafely(transaction);
                        }
                    } else if (action.equals("action.psk.expired")) {
                        // The log carries the last auth success time, which QrEventReceiver stores
                        // after a successful key exchange, and the last active time. Both are read
                        // from app preferences.
                        AppDataManager appData = FragmentNavigator.getPreferences(this.activity);
                        LogModel model = new LogModel(this.activity);
                        model.setAuthSuccessTimeStamp(appData.getLongPref("AUTH_SUCCESS_TIMESTAMP"));
                        model.setLastActiveTimeStamp(appData.getLongPref("LAST_ACTIVE_TIMESTAMP"));
                        AnalyticsLogger.getInstance(this.activity).logModel(1303, model, 13032);
                        // When the finding screen already shows, the key expiry is only logged, so
                        // the connection is not reset a second time.
                        if (!(this.activity.currentFragment instanceof DevicesFindingFragment)) {
                            this.activity.showGatewayFindScreen();
                            this.activity.getGatewayManager().resetConnection();
                        }
                    } else if (action.equals("action.encrypted.data.not.found")) {
                        // Inside the discovery activity itself this broadcast is ignored, since
                        // that screen would only reopen itself.
                        if (!(this.activity instanceof GatewayDiscoveryActivity)) {
                            this.activity.getGatewayManager().resetConnection();
                            this.activity.openGatewayDiscovery();
                        }
                    } else if (action.equalsIgnoreCase("action.updated.tncpp.received")) {
                        this.activity.checkTermsAndPrivacy();
                    } else if (action.equalsIgnoreCase("action.get.groups.data")) {
                        // Receiving group data resets the shared selected index to the first
                        // entry.
                        ToggleState.getInstance().selectedIndex = 0;
                    } else if (action.equalsIgnoreCase("action.gateway.resolved.idle.state")) {
                        // A missing RESOLVED extra reads as 0 and lands in the logging default.
                        int resolvedState = intent.getIntExtra("RESOLVED", 0);
                        Logger2.logDebug("mg.f");
                        switch (resolvedState) {
                            case 1:
                                // State 1 only re-broadcasts a new action through
                                // LocalBroadcastManager. Other receivers do the real work.
                                Intent playlistIntent = new Intent("action.gateway.moved.to.dtls.extn.flow");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(playlistIntent);
                                break;
                            case 2:
                                this.activity.showGatewayFindScreen();
                                this.activity.getGatewayManager().resetConnection();
                                break;
                            case 3:
                                this.activity.getGatewayManager().restartDiscovery();
                                break;
                            default:
                                Logger2.logDebug("mg.f");
                        }
                    } else if (action.equalsIgnoreCase("action.gateway.moved.to.dtls.flow")) {
                        this.activity.showGatewayFindScreen();
                        this.activity.getGatewayManager().resetConnection();
                    } else if (action.equalsIgnoreCase("action.coap.request.timeout")) {
                        // The error is shown only when the gateway whose uid is stored in
                        // preferences is not connected, so a timed-out request on a live
                        // connection is ignored.
                        String gatewayUid = this.activity.getPreferenceManager().getGatewayUid();
                        if (!this.activity.getGatewayManager().isGatewayConnected(gatewayUid)) {
                            this.activity.showGatewayErrorFragment(22016, 0L, false);
                        }
                    } else if (action.equalsIgnoreCase("action.gateway.resolved.request.timeout")) {
                        // The mapping matches the idle-state handler for 1 to 3. It adds 4, which
                        // shows the 22016 error, and 5, which resets the network client and then
                        // restarts discovery.
                        int resolvedState = intent.getIntExtra("RESOLVED", 0);
                        Logger2.logDebug("mg.f");
                        switch (resolvedState) {
                            case 1:
                                Intent playlistIntent = new Intent("action.gateway.moved.to.dtls.extn.flow");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(playlistIntent);
                                break;
                            case 2:
                                this.activity.showGatewayFindScreen();
                                this.activity.getGatewayManager().resetConnection();
                                break;
                            case 3:
                                this.activity.getGatewayManager().restartDiscovery();
                                break;
                            case 4:
                                this.activity.showGatewayErrorFragment(22016, 0L, false);
                                break;
                            case 5:
                                Logger2.logDebug("resetNetworkClientTag");
                                // The client is reset before discovery restarts, so the new
                                // discovery runs on a fresh client.
                                this.activity.getGatewayManager().resetNetworkClient();
                                this.activity.getGatewayManager().restartDiscovery();
                                break;
                            default:
                                Logger2.logDebug("mg.f");
                        }
                    } else if (action.equalsIgnoreCase("action.unable.to.reset.observers")) {
                        this.activity.showGatewayErrorFragment(22016, 0L, false);
                    } else if ("action.ping.completed".equalsIgnoreCase(intent.getAction())) {
                        boolean pingStatus = intent.getBooleanExtra("PING_STATUS", false);
                        Logger2.logDebug("mg.f");
                        // Only a successful ping updates preferences. A failed or missing status
                        // changes nothing.
                        if (pingStatus) {
                            this.activity.getPreferenceManager().markGatewayActive();
                        }
                    } else if (action.equalsIgnoreCase("NCP_ACTION_UPDATED")) {
                        // The dialog is kept in genericDialog and styled right after it is
                        // created.
                        this.activity.genericDialog = CommonHelpers
                                .showOkDialog(this.activity.getString(R.string.update_complete),
                                        this.activity.getString(R.string.you_can_now_control_your_smart_products),
                                        this.activity.getString(R.string.ok), this.activity, new ClickDispatcher(this, 20));
                        LightingUtils.applyDialogStyle(this.activity, this.activity.genericDialog);
                    } else if (action.equalsIgnoreCase("NCP_ACTION_FAILURE_IN_DOWNLOADING")) {
                        // The OK button uses DialogClickListener kind 5, which only dismisses.
                        // Learn more uses kind 6, which dismisses and opens the firmware screen
                        // unless it is already current.
                        this.activity.errorDialog = CommonHelpers.createChoiceDialog(
                                this.activity.getString(R.string.update_status), this.activity
                                        .getString(R.string.there_was_an_issue_with_the_update_), this.activity,
                                this.activity.getResources().getString(R.string.ok),
                                this.activity.getResources().getString(R.string.learn_more), new DialogClickListener
                                        (this.activity, 5), new DialogClickListener(this.activity, 6));
                        // The dialog is shown before the style is applied.
                        this.activity.errorDialog.show();
                        LightingUtils.applyDialogStyle(this.activity, this.activity.errorDialog);
                    } else if (action.equalsIgnoreCase("NCP_ACTION_IN_PROGRESS") ||
                            action.equalsIgnoreCase("NCP_ACTION_FAILURE_IN_FLASHING")) {
                        // Nothing happens when the firmware screen is already current.
                        if (!(this.activity.currentFragment instanceof FirmwareVersionFragment)) {
                            // An existing firmware screen in the back stack is found by its
                            // canonical-name tag and popped back to. A new one is requested only
                            // when none exists.
                            if (this.activity.getSupportFragmentManager().findFragmentByTag(FirmwareVersionFragment.class.getCanonicalName())
                                    != null) {
                                this.activity.popBackStackToName(0, FirmwareVersionFragment.class.getCanonicalName());
                            } else {
                                this.activity.handleEvent(null, "OPEN_FIRMWARE_UPDATE_SCREEN");
                            }
                        }
                    } else if (action.equalsIgnoreCase("SHAKE_EVENT_OBSERVED")) {
                        // A shake opens the feature list at most once while that list is the
                        // current screen.
                        if (!(this.activity.currentFragment instanceof FeatureListFragment)) {
                            FragmentNavigator.showFragment(this.activity, new FeatureListFragment(), true, 1);
                        }
                    }
                }
                Logger2.logDebug("mg.f");
                break;
            }
        }
    }
}
