/*
 * Receives local broadcasts for a DevicesFindingFragment, with its behaviour selected by the type
 * code given at construction. Type 0 dispatches on the intent action. The first detail-status
 * update checks whether the app version changed and may push gateway credentials along with ids.
 * Ping and PSK results either continue device finding or fall back. Group data and resolution
 * codes cancel the timeout, connect, hand off, retry or raise errors. Any other type waits for the
 * saved-gateway broadcast, unregisters the fragment's statusReceiver and connects to the stored
 * gateway uid. ToggleState.retryCount is shared with the discovery runnable and is reset on the
 * success and failure outcomes.
 */
package app.gateway2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import app.data3.GatewayController;
import app.layout.LightingUtils;
import app.state2.ToggleState;
import app.util.AppUtils;

import java.util.HashSet;
import java.util.Locale;

public final class GatewayStatusReceiver extends BroadcastReceiver {
    public final int type;
    public final DevicesFindingFragment fragment;

    public GatewayStatusReceiver(DevicesFindingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DevicesFindingFragment gatewayFindFragment2 = this.fragment;
        switch (this.type) {
            case 0: {
                String string = intent.getAction();
                String tag = gatewayFindFragment2.TAG;
                Logger2.logDebug(tag);
                // Broadcasts are ignored while getActivity() is null or the action is missing.
                if (gatewayFindFragment2.getActivity() != null && string != null) {
                    switch (string) {
                        case "action.update.gateway.detail.status": {
                            // isTimeoutScheduled works as a once-only guard. It is set before the
                            // work and is not reset in this receiver, so later status broadcasts
                            // are only logged.
                            if (!gatewayFindFragment2.isTimeoutScheduled) {
                                gatewayFindFragment2.isTimeoutScheduled = true;
                                HashSet idSet = (HashSet) app.content.WhatsNewRepository.getInstance().idSet;
                                String ids;
                                if (idSet.size() > 0) {
                                    // The set's toString is stripped of brackets and whitespace.
                                    // For example, a set holding 3 and 7 gives "[3, 7]" and then
                                    // "3,7", in the set's iteration order.
                                    ids = idSet.toString().replaceAll("[\\[\\s\\]]", "");
                                } else {
                                    ids = null;
                                }
                                if (!AppUtils.isNullOrEmpty(ids)) {
                                    // Continuing the example, the list becomes "3,7," with a
                                    // trailing comma; an empty set leaves ids null.
                                    ids = ids.concat(",");
                                }
                                Context fragmentContext = gatewayFindFragment2.getContext();
                                AppDataManager settingsManager = gatewayFindFragment2.getSettingsManager();
                                GatewayController gatewayController = gatewayFindFragment2.getGatewayRepository();
                                AppDataModel appDataModel = settingsManager.getAppState();
                                int n;
                                try {
                                    int previousVersion = appDataModel.appVersion;
                                    // The stored version is overwritten in the model right away,
                                    // so the save below records the current code for the next
                                    // comparison.
                                    int currentVersion = appDataModel.appVersion = AppUtils.getAppVersionCode(fragmentContext);
                                    PackageInfo packageInfo = fragmentContext.getPackageManager()
                                            .getPackageInfo(fragmentContext.getPackageName(), 0);
                                    long firstInstallTime = packageInfo.firstInstallTime;
                                    long lastUpdateTime = packageInfo.lastUpdateTime;
                                    Logger2.logDebug("p5.c");
                                    // Without a stored version, an update shows as differing install and update times
                                    if (previousVersion == 0 ? firstInstallTime != lastUpdateTime : previousVersion != currentVersion) {
                                        n = 1;
                                    } else {
                                        n = 0;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    Logger2.logDebug("p5.c");
                                    n = 0;
                                }
                                // After an update, the new-feature flag and the config details are
                                // reset, the scenes are cleared, and action.app.update is
                                // broadcast before the state is saved.
                                if (n != 0) {
                                    appDataModel.newFeatureShown = false;
                                    appDataModel.configDetails = null;
                                    gatewayController.clearScenes();
                                    Intent updateIntent = new Intent("action.app.update");
                                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragmentContext).sendBroadcast(updateIntent);
                                }
                                // The state is saved on both paths, so the new version code is
                                // always stored.
                                settingsManager.saveAppState(appDataModel);
                                // Credentials are pushed only after an update or when there are
                                // ids.
                                if (n == 0 && AppUtils.isNullOrEmpty(ids)) {
                                    break;
                                }
                                GatewayController repository = gatewayFindFragment2.getGatewayRepository();
                                GatewayDetails details = gatewayFindFragment2.getCacheManager().getGatewayDetails();
                                // Passes the lower-cased string that LightingUtils returns for the
                                // host and the cached gateway details, together with the
                                // comma-ended id list, which may be null.
                                repository.setGatewayCredentials(LightingUtils.isCloudSignInPasswordAccepted(gatewayFindFragment2.host, details).toLowerCase(Locale.ROOT), ids);
                                break;
                            }
                            " onReceive-> case not handled: ".concat(string);
                            // This is reached only when a timeout was already scheduled; such a
                            // broadcast is just logged.
                            Logger2.logDebug(tag);
                            break;
                        }
                        case "action.ping.completed": {
                            boolean pingStatus = intent.getBooleanExtra("PING_STATUS", false);
                            Logger2.logDebug(tag);
                            // A successful ping resumes device finding. Otherwise the gateway
                            // manager's network client is reset and discovery restarts, or,
                            // without permission, a 15-step timeout is scheduled.
                            if (pingStatus) {
                                gatewayFindFragment2.startDeviceFinding();
                                break;
                            }
                            Logger2.logDebug("resetNetworkClientTag");
                            gatewayFindFragment2.gatewayManager.resetNetworkClient();
                            if (AppUtils.hasNearbyWifiPermission(gatewayFindFragment2.getContext())) {
                                gatewayFindFragment2.startDiscovery();
                                break;
                            }
                            gatewayFindFragment2.scheduleTimeout15();
                            break;
                        }
                        case "action.get.groups.data": {
                            // Receiving group data ends discovery successfully, so the retry count
                            // is reset, the event is logged and the pending timeout is cancelled.
                            ToggleState.getInstance().retryCount = 0;
                            LogModel logModel = new LogModel(gatewayFindFragment2.getActivity());
                            logModel.setEventCode(1201);
                            logModel.setEventTypeCode(2);
                            logModel.setEventSubTypeCode(0);
                            AnalyticsLogger.getInstance(gatewayFindFragment2.getActivity()).sendLog(logModel);
                            gatewayFindFragment2.cancelTimeout();
                            break;
                        }
                        case "action.get.new.psk.status": {
                            boolean authStatus = intent.getBooleanExtra("AUTH_STATUS", false);
                            boolean bl = intent.getBooleanExtra("IS_API_RESPONSE_RECEIVED", false);
                            Logger2.logDebug(tag);
                            // Failed authentication resets the retry count and logs the failure.
                            // It then records the response code and payload when an API response
                            // arrived, cancels the timeout and broadcasts an error.
                            if (authStatus) {
                                gatewayFindFragment2.startDeviceFinding();
                                break;
                            }
                            ToggleState.getInstance().retryCount = 0;
                            LogModel logModel = new LogModel(gatewayFindFragment2.getActivity());
                            logModel.setEventCode(1201);
                            logModel.setEventTypeCode(3);
                            logModel.setEventSubTypeCode(2);
                            AnalyticsLogger.getInstance(gatewayFindFragment2.getActivity()).sendLog(logModel);
                            if (bl) {
                                LogModel responseModel = new LogModel(gatewayFindFragment2.getContext());
                                responseModel.setResponseCode(intent.getStringExtra("RESPONSE_CODE"));
                                responseModel.setResponsePayload(intent.getStringExtra("RESPONSE_PAYLOAD"));
                                AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1303, responseModel, 13034);
                            } else {
                                AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1303, null, 13033);
                            }
                            gatewayFindFragment2.cancelTimeout();
                            gatewayFindFragment2.broadcastError(true);
                            break;
                        }
                        case "action.gateway.resolved": {
                            // A missing RESOLVED extra reads as 0 and lands in the default branch,
                            // which only logs.
                            int n = intent.getIntExtra("RESOLVED", 0);
                            switch (n) {
                                case 1: {
                                    AppDataModel appDataModel = gatewayFindFragment2.getSettingsManager().getAppState();
                                    // Resolution 1 sends the remote command using the stored key
                                    // and port, then connects the gateway repository.
                                    LightingUtils.sendRemoteCommand(gatewayFindFragment2.gatewayManager, appDataModel.serverAddKey, appDataModel.gatewayPort);
                                    gatewayFindFragment2.getGatewayRepository().connect();
                                    break;
                                }
                                case 2: {
                                    // The timeout is cancelled before the hand-off broadcast, so
                                    // it cannot fire during the other flow.
                                    gatewayFindFragment2.cancelTimeout();
                                    Intent movedIntent = new Intent("action.gateway.moved.to.dtls.flow");
                                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(gatewayFindFragment2.getContext()).sendBroadcast(movedIntent);
                                    break;
                                }
                                case 3:
                                case 5: {
                                    Logger2.logDebug("resetNetworkClientTag");
                                    // Codes 3 and 5 reset the cache manager's network client,
                                    // unlike the ping path, which resets the gateway manager's
                                    // client, and then restart device finding.
                                    gatewayFindFragment2.getCacheManager().resetNetworkClient();
                                    gatewayFindFragment2.startDeviceFinding();
                                    break;
                                }
                                case 4: {
                                    // Code 4 logs the failure, broadcasts the error and cancels
                                    // the timeout.
                                    AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1302, null, 13021);
                                    gatewayFindFragment2.broadcastError(true);
                                    gatewayFindFragment2.cancelTimeout();
                                    break;
                                }
                                default: {
                                    Logger2.logDebug(tag);
                                    break;
                                }
                            }
                            break;
                        }
                        default: {
                            " onReceive-> case not handled: ".concat(string);
                            Logger2.logDebug(tag);
                            break;
                        }
                    }
                }
                Logger2.logDebug(tag);
                return;
            }
            default: {
                // equalsIgnoreCase returns false for a null action, so intents without an action
                // are ignored.
                if ("action.saved.gateway.discovered".equalsIgnoreCase(intent.getAction())) {
                    // The fragment's statusReceiver is unregistered from the local manager before
                    // connecting, so it receives no further broadcasts.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(gatewayFindFragment2.statusReceiver);
                    String string = gatewayFindFragment2.getSettingsManager().getGatewayUid();
                    gatewayFindFragment2.gatewayManager.connectSavedGateway(string);
                }
                return;
            }
        }
    }
}
