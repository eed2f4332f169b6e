/*
 * Runs one of two tasks on a DevicesFindingFragment, selected by the type code given at
 * construction. Type 0 decides where gateway discovery goes next. It can send a discovered event
 * to the host, show an error screen for a known gateway error or a Wi-Fi network mismatch, or show
 * a retry screen. Retries are counted in ToggleState.retryCount until the third consecutive
 * failure sends the ERROR_FRAGMENT event. Any other type resets that counter, logs a failure and
 * calls broadcastError(false).
 */
package app.gateway2;

import android.content.Intent;
import android.os.Bundle;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import androidx.fragment.app.Fragment;
import app.filter2.GatewayLightStateFragment;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import app.gateway.BaseGatewayActivity;
import app.state2.ToggleState;
import app.util.AppUtils;

/**
 * Any type other than 0 takes the default branch of run.
 */
public final class GatewayDiscoveryRunnable implements Runnable {
    public final int type;
    public final DevicesFindingFragment fragment;

    public GatewayDiscoveryRunnable(DevicesFindingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DevicesFindingFragment gatewayFindFragment2 = this.fragment;
                String string = gatewayFindFragment2.TAG;
                Logger2.logDebug(string);
                Logger2.logDebug(string);
                // Without the nearby Wi-Fi permission all checks are skipped and the retry screen
                // is shown, with retryCount left unchanged.
                if (AppUtils.hasNearbyWifiPermission(gatewayFindFragment2.getContext())) {
                    // The checks run in order (gateway found, gateway error for the saved uid,
                    // Wi-Fi mismatch, retry), and the first match wins.
                    if (gatewayFindFragment2.gatewayManager.isGateway2Found()) {
                        LogModel logModel = new LogModel(gatewayFindFragment2.host);
                        logModel.setEventCode(1272);
                        logModel.setEventTypeCode(2);
                        logModel.setEventSubTypeCode(1);
                        AnalyticsLogger.getInstance(gatewayFindFragment2.host).sendLog(logModel);
                        gatewayFindFragment2.host.handleEvent(null, "GATEWAY2_DISCOVERED");
                    } else if (gatewayFindFragment2.gatewayManager.hasGatewayError(gatewayFindFragment2.getSettingsManager().getGatewayUid())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("GATEWAY_ERROR_TYPE", 22007);
                        gatewayFindFragment2.sendErrorFragment(bundle);
                    } else if (AppUtils.isWifiNetworkMismatch(gatewayFindFragment2.getContext(), gatewayFindFragment2.getSettingsManager())) {
                        AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1302, null, 13022);
                        AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1317, null, 0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("GATEWAY_ERROR_TYPE", 22019);
                        gatewayFindFragment2.sendErrorFragment(bundle);
                    } else {
                        // For example, the first failure sees 0 and shows a retry with the count
                        // now 1, and the second sees 1 and raises the count to 2. The third sees
                        // 2, so the count is reset and the error path runs.
                        int n = ToggleState.getInstance().retryCount;
                        if (n >= 2) {
                            ToggleState.getInstance().retryCount = 0;
                            AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1302, null, 13023);
                            LogModel logModel = new LogModel(gatewayFindFragment2.getActivity());
                            logModel.setEventCode(1201);
                            logModel.setEventTypeCode(3);
                            logModel.setEventSubTypeCode(4);
                            AnalyticsLogger.getInstance(gatewayFindFragment2.getActivity()).sendLog(logModel);
                            Intent intent = new Intent("action.error.occurred");
                            // The broadcast is sent through the application context's
                            // LocalBroadcastManager, so only receivers inside this app get it.
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(gatewayFindFragment2.getContext().getApplicationContext()).sendBroadcast(intent);
                            Bundle bundle = new Bundle();
                            bundle.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", 1);
                            bundle.putInt("GATEWAY_ERROR_TYPE", 22023);
                            // This error goes to the host as an ERROR_FRAGMENT event rather than
                            // through sendErrorFragment, and carries the discovery error flow
                            // flag.
                            gatewayFindFragment2.host.handleEvent(bundle, "ERROR_FRAGMENT");
                        } else {
                            Fragment gatewayErrorFragment2 = new GatewayLightStateFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", 1);
                            gatewayErrorFragment2.setArguments(bundle);
                            FragmentNavigator.showFragment((BaseGatewayActivity) gatewayFindFragment2.getActivity(), gatewayErrorFragment2, true);
                            // The count is raised only after the retry screen has been shown.
                            ToggleState.getInstance().retryCount = n + 1;
                        }
                    }
                } else {
                    Fragment gatewayErrorFragment2 = new GatewayLightStateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", 1);
                    gatewayErrorFragment2.setArguments(bundle);
                    FragmentNavigator.showFragment((BaseGatewayActivity) gatewayFindFragment2.getActivity(), gatewayErrorFragment2, true);
                }
                Logger2.logDebug(string);
                Logger2.logDebug(string);
                return;
            }
            default: {
                DevicesFindingFragment gatewayFindFragment2 = this.fragment;
                Logger2.logDebug(gatewayFindFragment2.TAG);
                // Resetting the counter here means a later discovery starts counting retries from
                // zero.
                ToggleState.getInstance().retryCount = 0;
                LogModel logModel = new LogModel(gatewayFindFragment2.getActivity());
                logModel.setEventCode(1201);
                logModel.setEventTypeCode(3);
                logModel.setEventSubTypeCode(3);
                AnalyticsLogger.getInstance(gatewayFindFragment2.getActivity()).sendLog(logModel);
                AnalyticsLogger.getInstance(gatewayFindFragment2.getContext()).logModel(1311, null, 0);
                AnalyticsLogger.getInstance(gatewayFindFragment2.getActivity()).logGroupDeviceDetail(false);
                // Passes false, whereas the receiver's failure paths pass true.
                gatewayFindFragment2.broadcastError(false);
                return;
            }
        }
    }
}
