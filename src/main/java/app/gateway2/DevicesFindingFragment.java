/*
 * Shows a rotating gateway outline while the app connects to a gateway or searches for devices,
 * with the path chosen in onResume from the DEVICES_FINDING_TYPE argument read in onCreate.
 * Depending on that type and on the nearby-Wi-Fi permission, onResume starts discovery,
 * initialises the repository, sends a remote command, or posts a delayed GatewayDiscoveryRunnable
 * on the shared handler. statusReceiver listens from onResume, and discoveredReceiver only after
 * startDiscovery has run; onPause clears every callback posted to the handler, stops the animation
 * and unregisters both. Errors reach the host activity as an ERROR_FRAGMENT event through
 * broadcastError and sendErrorFragment.
 */
package app.gateway2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.state2.ToggleState;
import app.util.AppUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.TimeZone;

public class DevicesFindingFragment extends ActionBarFragment {
    public static final int NONE = 0;
    public final String TAG = DevicesFindingFragment.class.getCanonicalName();
    public TextView copyrightTextView;
    /**
     * Kind 1 receiver; registered only by startDiscovery, for the saved-gateway-discovered action,
     * and unregistered in onPause.
     */
    public final GatewayStatusReceiver discoveredReceiver = new GatewayStatusReceiver(this, 1);
    /**
     * Stays 0, equal to NONE, when no arguments are given; onResume then takes the branch that
     * only logs.
     */
    public int devicesFindingType;
    public GatewayRepository gatewayManager;
    /**
     * Created in onCreate; cancelTimeout and both schedule methods do nothing while it is null.
     */
    public Handler handler;
    public TextView headerTextView;
    public boolean isTimeoutScheduled;
    public ImageView logoImageView;
    public View rootView;
    /**
     * Kind 0 receiver for the group, ping, PSK, resolved and detail-status actions registered in
     * onResume.
     */
    public final GatewayStatusReceiver statusReceiver = new GatewayStatusReceiver(this, 0);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(TAG);
        View inflate = (ViewGroup) layoutInflater.inflate(R.layout.fragment_gateway_find, viewGroup, false);
        setupActionBar();
        Logger2.logDebug(TAG);
        headerTextView = (TextView) inflate.findViewById(R.id.headerTextView);
        rootView = inflate.findViewById(R.id.image_gateway_outline);
        logoImageView = (ImageView) inflate.findViewById(R.id.ikea_logo_imageview);
        copyrightTextView = (TextView) inflate.findViewById(R.id.copyrightTextView);
        TextView textView = copyrightTextView;
        // Calendar.get(1) is Calendar.YEAR, read in UTC, and fills the placeholder of this string.
        String copyright = getString(R.string.inter_ikea_systems_b_v_2018);
        // The copyright line carries the current year
        textView.setText(String.format(copyright, new Object[]{Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(1)}));
        // Analytics event 1201 is sent only when ToggleState's retryCount is 0; any other count
        // skips it.
        if (ToggleState.getInstance().retryCount == 0) {
            LogModel logModel = new LogModel(getActivity());
            logModel.setEventCode(1201);
            logModel.setEventTypeCode(1);
            logModel.setEventSubTypeCode(3);
            AnalyticsLogger.getInstance(getActivity()).sendLog(logModel);
        }
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Logger2.logDebug(TAG);
        super.onCreate(bundle);
        // The repository handed out as the cache manager; init and the discovery setters below all
        // act on this instance.
        gatewayManager = getCacheManager();
        handler = new Handler();
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0.
            devicesFindingType = arguments.getInt("DEVICES_FINDING_TYPE");
        }
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.get.groups.data");
        intentFilter.addAction("action.ping.completed");
        intentFilter.addAction("action.get.new.psk.status");
        intentFilter.addAction("action.gateway.resolved");
        intentFilter.addAction("action.update.gateway.detail.status");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, intentFilter);
        Logger2.logDebug(TAG);
        // Restarted on every resume because onPause clears it.
        rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gateway_rotate_anim));
        int findingType = devicesFindingType;
        // 1101 connects through a saved network identity when one exists, else discovers; 1102
        // always discovers; 1103 and 1104 look for devices; 1105 sends a remote command and starts
        // the gateway controller; any other value only logs. Without the nearby-Wi-Fi permission
        // each of these posts a timeout instead: 15 s for the gateway types, 30 s for device
        // finding.
        if (findingType != 1101) {
            if (findingType == 1102) {
                setViewsVisible(true);
                headerTextView.setText(R.string.connecting_to_your_gateway);
                if (AppUtils.hasNearbyWifiPermission(getContext())) {
                    startDiscovery();
                } else {
                    scheduleTimeout15();
                }
            } else if (findingType == 1103 || findingType == 1104) {
                if (AppUtils.hasNearbyWifiPermission(getContext())) {
                    startDeviceFinding();
                    return;
                }
                setViewsVisible(true);
                headerTextView.setText(R.string.finding_your_devices);
                scheduleTimeout30();
            } else if (findingType != 1105) {
                Logger2.logDebug(TAG);
            } else {
                setViewsVisible(true);
                headerTextView.setText(R.string.connecting_to_your_gateway);
                if (AppUtils.hasNearbyWifiPermission(getContext())) {
                    AppDataModel appData = getSettingsManager().getAppState();
                    // The key and port come from the saved app state.
                    LightingUtils.sendRemoteCommand(gatewayManager, appData.serverAddKey, appData.gatewayPort);
                    getGatewayRepository().start();
                    return;
                }
                scheduleTimeout15();
            }
        } else {
            setViewsVisible(true);
            headerTextView.setText(R.string.connecting_to_your_gateway);
            if (AppUtils.hasNearbyWifiPermission(getContext())) {
                Logger2.logDebug(TAG);
                // With a saved network identity the repository is initialised directly and
                // discovery is skipped.
                if (AppUtils.hasNetworkIdentity(getSettingsManager())) {
                    gatewayManager.init();
                } else {
                    startDiscovery();
                }
                Logger2.logDebug(TAG);
                return;
            }
            scheduleTimeout15();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logDebug(TAG);
        // Pending timeouts are cancelled first, so no GatewayDiscoveryRunnable fires after this point.
        cancelTimeout();
        rootView.clearAnimation();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(discoveredReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
    }

    public final void scheduleTimeout15() {
        Logger2.logDebug(TAG);
        // Before onCreate the handler is null and nothing is posted.
        if (handler != null) {
            // Clearing first means a second call restarts the wait instead of adding another
            // timeout; a pending 30 s timeout is dropped too.
            cancelTimeout();
            handler.postDelayed(new GatewayDiscoveryRunnable(this, 0), 15000L);
        }
        Logger2.logDebug(TAG);
    }

    /**
     * Same as scheduleTimeout15, but it waits 30 000 ms and posts GatewayDiscoveryRunnable kind 1.
     */
    public final void scheduleTimeout30() {
        Logger2.logDebug(TAG);
        if (handler != null) {
            cancelTimeout();
            handler.postDelayed(new GatewayDiscoveryRunnable(this, 1), 30000L);
        }
        Logger2.logDebug(TAG);
    }

    public final void sendErrorFragment(Bundle bundle) {
        Logger2.logDebug(TAG);
        BaseGatewayActivity host = this.host;
        // With no host the error event is dropped.
        if (host != null) {
            host.handleEvent(bundle, "ERROR_FRAGMENT");
        }
        Logger2.logDebug(TAG);
    }

    public final void broadcastError(boolean toShowAlert) {
        Logger2.logDebug(TAG);
        // The error broadcast is optional, but the error fragment with type 22013 is requested
        // either way.
        if (toShowAlert) {
            Intent intent = new Intent("action.error.occurred");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("GATEWAY_ERROR_TYPE", 22013);
        sendErrorFragment(bundle);
        Logger2.logDebug(TAG);
    }

    public final void startDiscovery() {
        Logger2.logDebug(TAG);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.saved.gateway.discovered");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(discoveredReceiver, intentFilter);
        setViewsVisible(true);
        // Without the permission nothing is started and only the 15 s timeout is posted; the
        // receiver registered above stays registered.
        if (AppUtils.hasNearbyWifiPermission(getContext())) {
            gatewayManager.setGatewayDiscovery(new GatewayDiscovery(host.getApplicationContext()));
            // The DiscoveryManager is added only when ToggleState flags no error and the
            // DO_NOT_SHOW_FOR_GW2 preference is false; GatewayDiscovery is set regardless.
            if (!ToggleState.getInstance().isError && !getSettingsManager().getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {
                gatewayManager.setDiscoveryManager(new DiscoveryManager(host.getApplicationContext()));
            }
        } else {
            scheduleTimeout15();
        }
        Logger2.logDebug(TAG);
    }

    public final void startDeviceFinding() {
        Logger2.logDebug(TAG);
        setViewsVisible(false);
        headerTextView.setText(R.string.finding_your_devices);
        // The 30 s timeout is posted before init, so it is already pending while the repository
        // starts.
        scheduleTimeout30();
        gatewayManager.init();
        Logger2.logDebug(TAG);
    }

    public final void cancelTimeout() {
        Logger2.logDebug(TAG);
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every callback and message on this handler, not only the
            // timeout runnables.
            handler.removeCallbacksAndMessages(null);
        }
        Logger2.logDebug(TAG);
    }

    public final void setViewsVisible(boolean isVisible) {
        Logger2.logDebug(TAG);
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden views give up their space.
        int visibility = isVisible ? 0 : 8;
        logoImageView.setVisibility(visibility);
        copyrightTextView.setVisibility(visibility);
        Logger2.logDebug(TAG);
    }

    @Override
    public final boolean isNavigationRoot() {
        Logger2.logDebug(TAG);
        // Finishes the whole hosting activity and always reports true.
        getActivity().finish();
        return true;
    }
}
